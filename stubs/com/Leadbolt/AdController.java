// Stand-in for the Leadbolt ad SDK (an outside ad service): it logs which section it loads and shows no ad.
package com.Leadbolt;

import android.content.Context;
import android.util.Log;

public class AdController {
	private final Context context;
	private final String sectionId;

	public AdController(Context context, String sectionId) {
		this.context = context;
		this.sectionId = sectionId;
	}

	public void loadNotification() {
		Log.i("Leadbolt", "Leadbolt loads notification " + sectionId + " in " + context.getPackageName());
	}

	public void loadIcon() {
		Log.i("Leadbolt", "Leadbolt loads icon " + sectionId + " in " + context.getPackageName());
	}
}
