// Stand-in for the Smaato ad SDK (an outside ad service): an ad that came.
package com.smaato.soma;

public interface ReceivedBannerInterface {
}
