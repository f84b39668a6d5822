// Stand-in for the Smaato ad SDK (an outside ad service): a banner's ad fetcher.
package com.smaato.soma;

public class AdDownloader implements AdDownloaderInterface {
}
