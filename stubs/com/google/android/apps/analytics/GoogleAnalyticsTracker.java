// Stand-in for Google Analytics' old tracker (an outside analytics service): it logs what it is given and sends nothing.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {
	private static final String TAG = "GoogleAnalyticsTracker";
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void startNewSession(String account, int dispatchSeconds, Context context) {
		Log.i(TAG, "session " + account + " every " + dispatchSeconds + " s for " + context.getPackageName());
	}

	public boolean setCustomVar(int index, String name, String value, int scope) {
		Log.i(TAG, "custom var " + index + " " + name + "=" + value + " scope " + scope);
		return true;
	}
}
