// Stand-in for the AdsMogo ad-mediation SDK (an outside ad service): one ad network's share, with its key.
package com.adsmogo.model.obj;

public class Ration {
	public String key;
}
