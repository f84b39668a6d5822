// Stand-in for the AdsMogo ad-mediation SDK (an outside ad service): what an adapter reports its ad to.
package com.adsmogo.adview;

import android.view.ViewGroup;

public interface AdsMogoCoreListener {
	void requestAdSuccess(ViewGroup view, int type, int width, int height);

	void requestAdFail(ViewGroup view);
}
