// Stand-in for the AdsMogo ad-mediation SDK (an outside ad service): the layout that shows an adapter's ad.
package com.adsmogo.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adsmogo.util.AdsMogoUtil;
import com.adsmogo.util.L;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class AdsMogoLayout extends FrameLayout implements AdsMogoCoreListener {
	public final WeakReference<Activity> activityReference;
	public final Handler handler = new Handler(Looper.getMainLooper());
	public final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

	public AdsMogoLayout(Activity activity) {
		super(activity);
		activityReference = new WeakReference<Activity>(activity);
	}

	@Override
	public void requestAdSuccess(ViewGroup view, int type, int width, int height) {
		removeAllViews();
		addView(view, new LayoutParams(width, height));
	}

	@Override
	public void requestAdFail(ViewGroup view) {
		L.e(AdsMogoUtil.ADMOGO, "no ad");
	}
}
