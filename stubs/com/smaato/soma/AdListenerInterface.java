// Stand-in for the Smaato ad SDK (an outside ad service): what is told when an ad came.
package com.smaato.soma;

public interface AdListenerInterface {
	void onReceiveAd(AdDownloaderInterface downloader, ReceivedBannerInterface banner);
}
