// Stand-in for the AdsMogo ad-mediation SDK (an outside ad service): its log tag.
package com.adsmogo.util;

public class AdsMogoUtil {
	public static final String ADMOGO = "AdsMOGO SDK";
}
