// Stand-in for the AdsMogo ad-mediation SDK (an outside ad service): its in-app browser for ad links.
package com.adsmogo.adview;

import android.app.Activity;

public class AdsMogoWebView extends Activity {
}
