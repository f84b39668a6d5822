// Stand-in for the Airpush ad SDK (an outside ad service): it logs that it starts and shows no ad.
package com.airpush.android;

import android.content.Context;
import android.util.Log;

public class Airpush {
	public Airpush(Context context, String appId, String apiKey, boolean test, boolean enableSms, boolean enableIcon) {
		Log.i("Airpush", "Airpush starts for app " + appId + " in " + context.getPackageName());
	}
}
