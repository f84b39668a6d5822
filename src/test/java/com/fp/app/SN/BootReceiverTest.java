/*
 * Tests BootReceiver through the boot broadcast: the analytics session and Airpush start at once,
 * and Leadbolt loads its notification and icon sections ten seconds later. The broadcast's pending
 * result stays open until that load. The SDK classes log their arguments, which logs() collects
 * per tag.
 */
package com.fp.app.SN;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.time.Duration;
import java.util.concurrent.Future;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
	}

	@Before
	public void runBackgroundTasksAtOnce() {
		// Any AsyncTask work then runs on the calling thread, inside sendBroadcast or idle, so the
		// log order is fixed.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void bootStartsSessionAndAirpushThenLeadboltAfterTenSeconds() {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		app.sendBroadcast(boot);
		shadowOf(getMainLooper()).idle();
		// The broadcast stays open, keeping the process alive, until Leadbolt has loaded
		ShadowBroadcastPendingResult broadcast = Shadow.extract(shadowOf(shadowOf(app).getReceiversForIntent(boot).get(0)).getOriginalPendingResult());
		Future<?> done = broadcast.getFuture();
		assertFalse(done.isDone());
		assertEquals(Arrays.asList("session UA-00000000-0 every 20 s for com.fp.app.SN"), logs("GoogleAnalyticsTracker"));
		assertEquals(Arrays.asList("Airpush starts for app YOUR_AIRPUSH_APP_ID in com.fp.app.SN"), logs("Airpush"));
		// The Leadbolt load is delayed, so idle, which runs only what is due now, leaves it
		// waiting.
		assertEquals(0, logs("Leadbolt").size());

		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(Arrays.asList("Leadbolt loads notification YOUR_LEADBOLT_NOTIFICATION_ID in com.fp.app.SN",
				"Leadbolt loads icon YOUR_LEADBOLT_ICON_ID in com.fp.app.SN"), logs("Leadbolt"));
		assertTrue(done.isDone());

		int seen = ShadowLog.getLogs().size();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(seen, ShadowLog.getLogs().size());
		// A further minute adds no log line and leaves nothing scheduled, so the load does not
		// repeat.
		assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void messageWithoutContextLoadsLeadboltWithTheReceiversContext() {
		BootReceiver receiver = new BootReceiver();
		receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Calls onReceive directly, then sends what 102 with a String as obj; Leadbolt must still
		// load with the package of the Context that onReceive got.
		receiver.adHandler.obtainMessage(102, "no context").sendToTarget();
		// idle runs only what is due now, so these Leadbolt lines come from the sent message and
		// not from the ten-second load scheduled by onReceive.
		shadowOf(getMainLooper()).idle();
		assertEquals(Arrays.asList("Leadbolt loads notification YOUR_LEADBOLT_NOTIFICATION_ID in com.fp.app.SN",
				"Leadbolt loads icon YOUR_LEADBOLT_ICON_ID in com.fp.app.SN"), logs("Leadbolt"));
	}
}
