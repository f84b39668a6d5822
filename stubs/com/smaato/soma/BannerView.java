// Stand-in for the Smaato ad SDK (an outside ad service): the banner view. It sends no request:
// it logs the one that it would send and reports an ad to its listeners on the main thread.
package com.smaato.soma;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout {
	private final AdSettings adSettings = new AdSettings();
	private final UserSettings userSettings = new UserSettings();
	private final List<AdListenerInterface> listeners = new ArrayList<AdListenerInterface>();
	private final AdDownloader downloader = new AdDownloader();

	public BannerView(Context context) {
		super(context);
	}

	public AdSettings getAdSettings() {
		return adSettings;
	}

	public UserSettings getUserSettings() {
		return userSettings;
	}

	public void addAdListener(AdListenerInterface listener) {
		listeners.add(listener);
	}

	public void removeAdListener(AdListenerInterface listener) {
		listeners.remove(listener);
	}

	public void asyncLoadNewBanner() {
		Log.i("SOMA", "banner request " + adSettings + " " + userSettings);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (AdListenerInterface listener : new ArrayList<AdListenerInterface>(listeners)) {
					listener.onReceiveAd(downloader, new ReceivedBannerInterface() {
					});
				}
			}
		});
	}
}
