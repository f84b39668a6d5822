/*
 * Requests a Smaato banner for the AdsMogo layout and reports the outcome to adsMogoCoreListener.
 * The constructor reads the publisher and ad-space ids from the ration's JSON key. handle() then
 * sizes and configures a BannerView, applies gender and age targeting, and starts an async load
 * whose listener callbacks end in sendResult. A second route fetches raw ad HTML over HTTP on a
 * worker thread. It hops to the layout's handler through FetchSmaatoRunnable and
 * DisplaySmaatoRunnable, then renders the HTML in a WebView whose client reports success when the
 * page finishes. The flag field ties onReceiveAd to a load started by handle(), and finish()
 * clears it.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.adview.AdsMogoWebView;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoTargeting;
import com.adsmogo.util.AdsMogoUtil;
import com.adsmogo.util.GetUserInfo;
import com.adsmogo.util.L;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloader;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.AdType;
import com.smaato.soma.BannerView;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.UserSettings;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SmaatoAdapter extends AdsMogoAdapter implements
		AdListenerInterface {

	private Activity activity;
	private BannerView adView;
	private String userAgent;
	/**
	 * Both ids are set only by the constructor; getInt throws JSONException when a key is missing
	 * or not numeric, so no adapter exists with them unset.
	 */
	private int PublisherId = 0;
	private int AdSpaceId = 0;
	/**
	 * After handle() runs, width is in density-scaled units and height is the chosen banner
	 * height, not pixels; displaySmaatoAD reads both to pick a text size.
	 */
	int width = 320;
	int height = 50;
	
	/**
	 * The four %s slots are filled in order with ad space id, publisher id, device IP and user
	 * agent.
	 */
	private static String urlFormat = "http://soma.smaato.net/oapi/reqAd.jsp" +
	"?adspace=%s" +
	"&pub=%s" +
	"&devip=%s" +
	"&dev=%s" +
	"&format=mma" +
	"&response=html";	
	
	/**
	 * Shared across instances: getUserAgent reads it once and then sets it to null, so a WebView
	 * handed over by GetUserAgent serves at most one lookup.
	 */
	private static WebView webView;

	public SmaatoAdapter(AdsMogoLayout adMogoLayout, Ration r)
			throws JSONException {
		super(adMogoLayout, r);
		JSONObject json = new JSONObject(getRation().key);
		PublisherId = json.getInt("PublisherId");
		AdSpaceId = json.getInt("AdSpaceId");
	}

	@Override
	public void handle() {
		// If the layout or its activity has been collected, the method returns without reporting
		// anything to the listener.
		AdsMogoLayout adsMogoLayout = adMogoLayoutReference.get();
		if (adsMogoLayout == null) {
			return;
		}
		activity = adsMogoLayout.activityReference.get();
		if (activity == null) {
			return;
		}
		Display display = activity.getWindowManager().getDefaultDisplay(); 

		// Pixel width is divided by scaledDensity. A 1080 px screen at 3.0 gives 360, so the
		// height becomes 53; a 2048 px screen at 2.0 gives 1024, so it becomes 90.
		width = (int) (display.getWidth() / activity.getApplicationContext().getResources().getDisplayMetrics().scaledDensity);
		height = display.getHeight();

		AdType adTypeParam = AdType.IMAGE;
		// Pick one of the five ad types at random
		int randId = (int) (Math.random()*5);
		switch (randId) {
		case 0:
			adTypeParam = AdType.ALL;
			break;
		case 1:
			adTypeParam = AdType.TEXT;
			break;
		case 2:
			adTypeParam = AdType.IMAGE;
			break;
		case 3:
			adTypeParam = AdType.RICHMEDIA;
			break;
		case 4:
			adTypeParam = AdType.VIDEO;
			break;
		default:
			break;
		}
		try {
			adView = new BannerView(activity);
			// The leaderboard dimension is requested only on wide screens and only when the type
			// is not ALL; the height thresholds below apply whatever the type.
			if(width >= 728 && adTypeParam != AdType.ALL)
				adView.getAdSettings().setAdDimension(AdDimension.LEADERBOARD);
			if(width >= 728)
				height = 90;
			else if(width >= 468)
				height = 60;
			else
				height = 53;
			adView.getAdSettings().setPublisherId(PublisherId);
			adView.getAdSettings().setAdspaceId(AdSpaceId);
			adView.getAdSettings().setAdType(adTypeParam);
		} catch (IllegalArgumentException e) {
			sendResult(false, null);
			return;
		}

		// Any gender other than FEMALE or MALE leaves the SDK's default; age is passed only when
		// positive.
		AdsMogoTargeting.Gender gender = AdsMogoTargeting.getGender();
		if(gender == AdsMogoTargeting.Gender.FEMALE)
		{
			adView.getUserSettings().setUserGender(UserSettings.Gender.FEMALE);
		} else if (gender == AdsMogoTargeting.Gender.MALE){
			adView.getUserSettings().setUserGender(UserSettings.Gender.MALE);
		}
		
		int age = AdsMogoTargeting.getAge();
		if(age > 0)
		{
			adView.getUserSettings().setAge(age);
		}
		adView.addAdListener(this);
		// The flag is set before the load starts, so onReceiveAd accepts the first banner even if
		// the SDK calls back at once.
		flag=true;
		adView.asyncLoadNewBanner();
	}

	public void onFailedToReceiveAd(AdDownloader downloader,
			ErrorCode errorCode) {
		Log.d(AdsMogoUtil.ADMOGO, "Smaato failure");
		// Unlike onReceiveAd, this callback ignores flag, so every failure is reported while the
		// activity is alive.
		if (!activity.isFinishing()) {
			sendResult(false, null);
		}
	}
	private boolean flag=false;
	@Override
	public void onReceiveAd(AdDownloaderInterface downloader,
			ReceivedBannerInterface ad) {
		// Only the first banner after handle() is reported: the listener is removed and flag is
		// cleared, so later deliveries do nothing. Since adView is declared as BannerView, the
		// instanceof test passes whenever it is non-null.
		if (flag) {
			Log.d(AdsMogoUtil.ADMOGO, "Smaato success");
			adView.removeAdListener(this);
			if (!activity.isFinishing()) {
				if (adView instanceof BannerView) {
					sendResult(true, adView);
				}else {
					Log.d(AdsMogoUtil.ADMOGO, "Smaato invalid");
					sendResult(true, adView);
					return;
				}
			}
			flag=false;
		}
	}

	@Override
	public void finish() {
		// With the listener dropped, any late callback reaches sendResult and reports nothing.
		if (adsMogoCoreListener != null) {
			adsMogoCoreListener = null;
		}
		flag=false;
		if (adView != null) {
			adView = null;
		}
		Log.d(AdsMogoUtil.ADMOGO, "Smaato Finished");
		return;
	}

	@Override
	public Ration click() {
		return this.getRation();
	}

	/**
	 * Re-checks the layout and activity on every call, because callbacks can arrive after either
	 * is gone. On success it passes the view with the fixed value 35 and WRAP_CONTENT for both
	 * dimensions.
	 */
	private void sendResult(boolean isSucceed, ViewGroup view) {
		Log.d(AdsMogoUtil.ADMOGO, "Smaato sendResult");
		AdsMogoLayout adMogoLayout = adMogoLayoutReference.get();
		if (adMogoLayout == null) {
			return;
		}
		Activity activity = adMogoLayout.activityReference.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (adsMogoCoreListener != null) {
			if (!isSucceed) {
				Log.d(AdsMogoUtil.ADMOGO, "Smaato !isSucceed");
				adsMogoCoreListener.requestAdFail(view);
			} else {
				Log.d(AdsMogoUtil.ADMOGO, "Smaato isSucceed");
				adsMogoCoreListener.requestAdSuccess(view, 35, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
	}

	/**
	 * Runs on the layout's scheduler and only reposts the HTML to the layout's handler, so that
	 * the WebView is built on the handler's thread.
	 */
	private class FetchSmaatoRunnable implements Runnable {
		private SmaatoAdapter smaatoAdapter;
		private String html;

		public FetchSmaatoRunnable(SmaatoAdapter smaatoAdapter, String html) {
			this.smaatoAdapter = smaatoAdapter;
			this.html = html;
		}

		@Override
		public void run() {
			AdsMogoLayout adMogoLayout = smaatoAdapter.adMogoLayoutReference
					.get();
			if (adMogoLayout != null) {
				adMogoLayout.handler.post(new DisplaySmaatoRunnable(
						smaatoAdapter, this.html));
			}
		}
	}

	private class DisplaySmaatoRunnable implements Runnable {
		private SmaatoAdapter smaatoAdapter;
		private String html;

		public DisplaySmaatoRunnable(SmaatoAdapter smaatoAdapter, String html) {
			this.smaatoAdapter = smaatoAdapter;
			this.html = html;
		}

		@Override
		public void run() {
			smaatoAdapter.displaySmaatoAD(html);
		}
	}

	/**
	 * A missing layout or activity is reported as a failure, rather than returned silently as in
	 * handle().
	 */
	private void displaySmaatoAD(String html) {
		AdsMogoLayout adMogoLayout = adMogoLayoutReference.get();
		if (adMogoLayout == null || adMogoLayout.activityReference == null
				|| adMogoLayout.activityReference.get() == null) {
			sendResult(false, null);
			return;
		}
		Context context = adMogoLayout.activityReference.get();
		WebView mWebView = new WebView(context);

		// On Honeycomb and later, onPause is called through reflection; any reflection failure is
		// ignored and setup continues.
		if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) {
            try {
				Method m1 = WebView.class.getMethod("onPause");
            	m1.invoke(mWebView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
		mWebView.setWebViewClient(new SmaatoWebViewClient());
		WebSettings settings = mWebView.getSettings();
		// Text size follows the sizes left by handle(). For example, width 360 and height 53 give
		// NORMAL, width 500 gives LARGEST, and width 800 gives LARGER.
		if ((width >= 460 && width < 720)
				|| (height > 420 && height < 500)) {
			settings.setTextSize(TextSize.LARGEST);
			Log.e("", "字体大");

		} else if (width >= 720) {
			settings.setTextSize(TextSize.LARGER);
			Log.e("", "字体较大");

		} else {
			settings.setTextSize(TextSize.NORMAL);
			Log.e("", "字体正常");

		}
		settings.setSupportZoom(false);
		settings.setSaveFormData(false);
		settings.setSavePassword(false);
		settings.setJavaScriptEnabled(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		int[] values = { android.R.attr.scrollbars };
		TypedArray array = context.obtainStyledAttributes(values);
		mWebView.setScrollBarStyle(array.getIndex(0));
		// Builds a fresh user agent on each display, consuming the static webView if one was set.
		mWebView.getSettings().setUserAgentString(getUserAgent(context));
		// Loading is asynchronous; the success report comes from
		// SmaatoWebViewClient.onPageFinished, not from here.
		mWebView.loadData(html, "text/html", null);
	}

	private class SmaatoWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			AdsMogoLayout adMogoLayout = adMogoLayoutReference.get();

			if (adMogoLayout == null) {
				L.d(AdsMogoUtil.ADMOGO, "Smaato click error adMogoLayout is null");
			} else {
				Context context = adMogoLayout.activityReference.get();

				try {
					Intent i = new Intent(context, AdsMogoWebView.class);
					Bundle bundle = new Bundle();
					bundle.putString("link", url);
					i.putExtras(bundle);
					context.startActivity(i);
				} catch (Exception e) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					context.startActivity(intent);
				}

			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Reports success with the WebView itself as the ad view, once for every page that
			// finishes loading.
			sendResult(true, view);
			
		}
	}

	/**
	 * Reads the ids again from the ration key as strings, separately from the int fields. It
	 * issues one GET with 30-second connect and read timeouts and hands a 200 response body to
	 * FetchSmaatoRunnable with no delay.
	 */
	private class RequestSmaatoRunnable implements Runnable {
		private SmaatoAdapter smaatoAdapter;
		private Ration ration;

		public RequestSmaatoRunnable(SmaatoAdapter adapter, Ration ration) {
			this.smaatoAdapter = adapter;
			this.ration = ration;
		}

		@Override
		public void run() {
			AdsMogoLayout adMogoLayout = smaatoAdapter.adMogoLayoutReference
					.get();
			if (adMogoLayout == null) {
				L.e(AdsMogoUtil.ADMOGO, "Request Smaato adMogoLayout=null");
				return;
			}
			String url = null;
			HttpClient httpClient;
			try {
				JSONObject json = new JSONObject(ration.key);
				String adspacesId = json.getString("AdSpaceId");
				String pubid = json.getString("PublisherId");
				String ipaddress = GetUserInfo.getIpAddress();
				// userAgent is the field filled by GetUserAgent; if that has not run,
				// String.format writes "null" in its slot.
				url = String.format(urlFormat, adspacesId, pubid, ipaddress,
						userAgent);
			} catch (Exception e) {
				sendResult(false, null);
				L.e(AdsMogoUtil.ADMOGO, "Smaato parse JSON or Stringformat err :" + e);
			}
			try {
				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
				HttpConnectionParams.setSoTimeout(httpParameters, 30000);
				httpClient = new DefaultHttpClient(httpParameters);
				if (!TextUtils.isEmpty(url)) {
					HttpGet httpRequest = new HttpGet(url);
					HttpResponse httpResponse = httpClient.execute(httpRequest);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						HttpEntity httpEntity = httpResponse.getEntity();
						String html = EntityUtils.toString(httpEntity);
						System.out.println("html>>>>" + html);
						adMogoLayout.scheduler.schedule(new FetchSmaatoRunnable(
								smaatoAdapter, html), 0, TimeUnit.SECONDS);
					} else {
						// Any status other than 200 is reported as a failed request.
						sendResult(false, null);
					}
				}
			} catch (Exception e) {
				sendResult(false, null);
				L.e(AdsMogoUtil.ADMOGO, "Smaato request err:" + e);
			}
		}

	}
	
    /**
     * Creates a WebView, stores it in the static field and at once consumes it through
     * getUserAgent; the result becomes the userAgent used in the request URL.
     */
    class GetUserAgent implements Runnable{
    	Context context;
    	
    	public GetUserAgent(Context context) {
    		this.context = context;
    	}
    	
		@Override
		public void run() {
			SmaatoAdapter.setWebView(new WebView(context));
			userAgent = getUserAgent(context);
		}    	
    }	
	
	private static void setWebView(WebView webview) {
		webView = webview;
	}
	
	/**
	 * Takes the WebView's agent string on API 14 and later, or a fixed fallback when that is
	 * empty. It prefixes the http.agent property on API 16 and later, or
	 * "Android<release>;<model>" before that. The result joins the two with " AppleWebKit/534.30
	 * (KHTML, like Gecko) Version/4.0  Mobile ", including that double space.
	 */
	private static String getUserAgent(Context context) {
		String webViewUserAgent = "";
		String androidUserAgent = "";
		if (webView == null) {
			WebView tempWeb = new WebView(context);
			WebSettings setting = tempWeb.getSettings();
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
				webViewUserAgent = setting.getUserAgentString();
			}
			tempWeb = null;
        } else {
    		WebSettings setting = webView.getSettings();
    		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
    			webViewUserAgent = setting.getUserAgentString();
    		}
    		// Clearing the static makes the next call build its own temporary WebView.
    		webView = null;
        }
		if (TextUtils.isEmpty(webViewUserAgent)) {
			webViewUserAgent = "DefaultMobile Safari/537.36";
		}
		
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
			androidUserAgent =  System.getProperty("http.agent");
		} else {
			androidUserAgent = "Android"+ android.os.Build.VERSION.RELEASE+";"+android.os.Build.MODEL;
		}

		L.d(AdsMogoUtil.ADMOGO,"androidUserAgent=="  + androidUserAgent);
		String userAgentString = androidUserAgent + " AppleWebKit/534.30"
		+ " (KHTML, like Gecko)" + " Version/4.0 "
		+ " Mobile " + webViewUserAgent;
		return userAgentString;
	}
}
