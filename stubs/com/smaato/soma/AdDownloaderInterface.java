// Stand-in for the Smaato ad SDK (an outside ad service): what fetches a banner's ads.
package com.smaato.soma;

public interface AdDownloaderInterface {
}
