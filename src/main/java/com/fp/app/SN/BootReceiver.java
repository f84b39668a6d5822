/*
 * On any broadcast it receives, it starts an analytics session, keeps the broadcast pending with
 * goAsync, and runs an AdTask that loads ad SDKs in numbered steps. Step 101 runs at once in
 * onPreExecute. The background thread only posts mUpdateTimeTask, which after 10 seconds publishes
 * progress on the UI thread so that step 102 runs. Step 102 then stops the timer and finishes the
 * pending result. adHandler routes the same steps by message code.
 */
package com.fp.app.SN;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.Leadbolt.AdController;
import com.airpush.android.Airpush;
import com.fp.app.ini.NumberValue;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class BootReceiver extends BroadcastReceiver {
	NumberValue numb = new NumberValue();
	Context ct;
	GoogleAnalyticsTracker  tracker;
	PendingResult pending;
@Override
public void onReceive(Context context, Intent intent) {
	tracker =GoogleAnalyticsTracker.getInstance();
	tracker.startNewSession("UA-00000000-0",20, context);
	ct=context;
	// Kept so that step 102 can call finish on it; until then the broadcast stays pending.
	pending=goAsync();
	new AdTask().execute(context);
}
private class AdTask extends AsyncTask<Context, Void, Void> {
	Context mContext=ct;
	/**
	 * Starts at 101 and advances after each ad() call: 101 in onPreExecute, then 102 on the first
	 * tick. Step 102, or any other value, clears adYes, so the timer stops posting itself.
	 */
	int ind=101;
	boolean adYes=true;
	int delay=10 * 1000;
	public AdTask() {
	}
	@Override
	protected void onPostExecute(Void result) {

	}
	@Override
	protected void onPreExecute() {

		try {
			ad(ind);
			ind++;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	protected Void doInBackground(Context... params) {
		scheduleTimer();
		return null;
	}

	private void scheduleTimer() {
		// mHandler was created with the receiver on the thread that built it, so the timer ticks
		// run there rather than on the AsyncTask thread.
		mHandler.postDelayed(mUpdateTimeTask, delay);
	}
	// Re-posts itself every delay ms until adYes is cleared
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			if (adYes) {
					AdTask.this.publishProgress();
					mHandler.postDelayed(mUpdateTimeTask, delay);
				} else {
					mHandler.removeCallbacks(mUpdateTimeTask);
				}
			}
	};
	
	
	@Override
	protected void onProgressUpdate(Void... values) {

		try {
			ad(ind);
			ind++;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	void ad(int ind) {
		switch (ind) {
		case 101:
			caseAd101(ct);
			break;
		case 102:
			caseAd102(ct);
			adYes=false;
			pending.finish();
		break;
		default:
			adYes=false;
			break;
		}

	}
}

/**
 * A failed cast falls back to ct. A null argument casts to null, so the second check is what
 * catches it.
 */
void caseAd101(Object m){
	Context loc;
	try {
		loc = ((Context)m);
	} catch (Exception e) {
		loc=ct;
	}
	if(loc==null){
		loc=ct;
	}
	try {
		new Airpush(loc, "YOUR_AIRPUSH_APP_ID",
				"YOUR_AIRPUSH_API_KEY", false, true,true);
	} catch (Exception e) {
		Log.e("","ERR 1 Failed to load "+e.getMessage());
		// Load failures are logged and recorded in custom variable slot 5 under a per-step tag.
		tracker.setCustomVar(5,"ERR 1", e.getMessage(),1);
	}
}

void caseAd102(Object m){
	Context loc;
	try {
		loc = ((Context)m);
	} catch (Exception e) {
		loc=ct;
	}
	if(loc==null){
		loc=ct;
	}
	try {
		AdController controller1 = new AdController(loc,"YOUR_LEADBOLT_NOTIFICATION_ID");
		controller1.loadNotification();
	} catch (Exception e) {
		Log.e("","ERR 3 Failed to load "+e.getMessage());
		tracker.setCustomVar(5,"ERR 3", e.getMessage(),1);
	}
	try {
		AdController controller2 = new AdController(loc,"YOUR_LEADBOLT_ICON_ID");
		controller2.loadIcon();
	} catch (Exception e) {
		Log.e("","ERR 31 Failed to load "+e.getMessage());
		tracker.setCustomVar(5,"ERR 31", e.getMessage(),1);
	}
}

/**
 * Only resolves the context; no ad is loaded for this step.
 */
void caseAd104(Object m){
	Context loc;
	try {
		loc = ((Context)m);
	} catch (Exception e) {
		loc=ct;
	}
	if(loc==null){
		loc=ct;
	}
}
private Handler mHandler = new Handler();
/**
 * Routes message codes 101, 102 and 104 to the step methods, using msg.obj as the context; other
 * codes are ignored. Unlike ad(), code 102 here neither stops the timer nor finishes the pending
 * result.
 */
public Handler adHandler = new Handler() {

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			caseAd101(msg.obj);
			break;
		case 102:
			caseAd102(msg.obj);
			break;
		case 104:
			caseAd104(msg.obj);
			break;
		}
	};
};
}
