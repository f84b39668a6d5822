/*
 * Checks SmaatoAdapter under Robolectric: each adapter gets an AdsMogoLayout and a Ration whose
 * key is JSON, and handle() makes a BannerView whose request is logged under the tag SOMA. load
 * reads that log after running the main looper, and the tests check what reaches the request and
 * the layout.
 */
package com.adsmogo.adapters;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoTargeting;
import com.fp.app.SN.MainActivity;
import com.smaato.soma.BannerView;

import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SmaatoAdapterTest {
	private final AdsMogoLayout layout = new AdsMogoLayout(Robolectric.buildActivity(MainActivity.class).setup().get());

	private static Ration ration(String key) {
		Ration ration = new Ration();
		ration.key = key;
		return ration;
	}

	/** Builds the adapter as the AdsMogo SDK does, lets it load, and gives the request that the banner logged. */
	private String load(SmaatoAdapter adapter) {
		adapter.handle();
		// Runs what was posted to the main looper, where the banner hands over its ad, so the
		// request and any delivery are done before the log is read.
		shadowOf(getMainLooper()).idle();
		List<ShadowLog.LogItem> requests = ShadowLog.getLogsForTag("SOMA");
		// Earlier requests in the same test stay in the log, so the last entry is this adapter's.
		return requests.get(requests.size() - 1).msg;
	}

	@Test
	public void handleShowsTheBannerWithTheKeyAndTargeting() throws JSONException {
		AdsMogoTargeting.setGender(AdsMogoTargeting.Gender.FEMALE);
		AdsMogoTargeting.setAge(31);
		Ration ration = ration("{\"PublisherId\":923,\"AdSpaceId\":651}");
		SmaatoAdapter adapter = new SmaatoAdapter(layout, ration);
		String request = load(adapter);
		assertTrue(request, request.contains("pub=923 adspace=651"));
		assertTrue(request, request.contains("gender=FEMALE age=31"));
		assertTrue(layout.getChildAt(0) instanceof BannerView);
		assertSame(ration, adapter.click());
	}

	@Test
	public void adArrivingAfterFinishIsIgnored() throws JSONException {
		SmaatoAdapter adapter = new SmaatoAdapter(layout, ration("{\"PublisherId\":923,\"AdSpaceId\":651}"));
		adapter.handle();
		// finish comes before the looper runs, so the ad arrives after finish and must leave the
		// layout empty.
		adapter.finish();
		shadowOf(getMainLooper()).idle();
		assertEquals(0, layout.getChildCount());
	}

	@Test
	@Config(qualifiers = "w800dp-h600dp-mdpi")
	public void wideScreenAsksForALeaderboardUnlessTheTypeIsAll() throws JSONException {
		// On an 800 dp wide mdpi screen, each request must ask for LEADERBOARD exactly when its
		// adType is not ALL.
		for (int i = 0; i < 30; i++) {
			String request = load(new SmaatoAdapter(layout, ration("{\"PublisherId\":1,\"AdSpaceId\":2}")));
			assertEquals(request, !request.contains("adType=ALL"), request.contains("dimension=LEADERBOARD"));
		}
	}

	@Test
	public void keyWithoutAdSpaceIsRefused() {
		// The key is parsed in the constructor, so a key with PublisherId but no AdSpaceId throws
		// before handle is ever called.
		assertThrows(JSONException.class, () -> new SmaatoAdapter(layout, ration("{\"PublisherId\":1}")));
	}
}
