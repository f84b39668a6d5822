// Stand-in for the Smaato ad SDK (an outside ad service): the banner sizes that a request asks for.
package com.smaato.soma;

public enum AdDimension {
	DEFAULT, LEADERBOARD
}
