// Stand-in for the AdsMogo ad-mediation SDK (an outside ad service): facts about the device.
package com.adsmogo.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class GetUserInfo {
	/** This device's first address that is not loopback, or null. */
	public static String getIpAddress() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					if (!address.isLoopbackAddress()) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			L.e(AdsMogoUtil.ADMOGO, "no address: " + e);
		}
		return null;
	}
}
