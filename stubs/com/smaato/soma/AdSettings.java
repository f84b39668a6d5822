// Stand-in for the Smaato ad SDK (an outside ad service): what a banner's request asks for.
package com.smaato.soma;

public class AdSettings {
	private AdDimension adDimension = AdDimension.DEFAULT;
	private int publisherId;
	private int adspaceId;
	private AdType adType = AdType.ALL;

	public void setAdDimension(AdDimension adDimension) {
		this.adDimension = adDimension;
	}

	public void setPublisherId(int publisherId) {
		this.publisherId = publisherId;
	}

	public void setAdspaceId(int adspaceId) {
		this.adspaceId = adspaceId;
	}

	public void setAdType(AdType adType) {
		this.adType = adType;
	}

	@Override
	public String toString() {
		return "pub=" + publisherId + " adspace=" + adspaceId + " adType=" + adType + " dimension=" + adDimension;
	}
}
