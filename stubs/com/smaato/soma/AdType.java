// Stand-in for the Smaato ad SDK (an outside ad service): the kinds of ad that a request asks for.
package com.smaato.soma;

public enum AdType {
	ALL, TEXT, IMAGE, RICHMEDIA, VIDEO
}
