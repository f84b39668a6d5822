/*
 * Runs the app once as a JUnit test so that Robolectric can host it, printing what it shows. It
 * fills the download folder, starts MainActivity and taps through every id, then sends the boot
 * broadcast and steps the clock to 30 s. Last it attaches an AdsMogoLayout, runs SmaatoAdapter
 * once and prints the layout's children.
 */
package com.fp.app.SN;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.adsmogo.adapters.SmaatoAdapter;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.smaato.soma.BannerView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app's start under Robolectric, not a test: it does what Android and the AdsMogo SDK do and prints
 * what the app shows. -Dimages=FOLDER copies its files into the download folder; -Dration=JSON is the
 * Smaato ration's key.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		// Every Log call now prints as it happens, so the lines of the SDK classes fall under the
		// section headings.
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();

		System.out.println("== images");
		String images = System.getProperty("images");
		if (images != null) {
			File downloads = new File(Environment.getExternalStorageDirectory(), app.getPackageName());
			downloads.mkdirs();
			for (File file : new File(images).listFiles()) {
				Files.copy(file.toPath(), new File(downloads, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// The images are copied first, since onCreate reads the folder list only once.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shown(activity);
		// One tap per id wraps back to the start: with 3 ids the prints show indexes 0, 1, 2, 0.
		// With no ids, only the placeholder "0" is printed, once.
		for (int i = 0; i < activity.ids.size(); i++) {
			activity.imageView.performClick();
			shown(activity);
		}

		System.out.println("== boot");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(getMainLooper()).idle();
		for (int s = 10; s <= 30; s += 10) {
			// The heading is printed before the clock moves, so the logs from each ten seconds,
			// Leadbolt's at 10 s, appear under it.
			System.out.println("-- " + s + " s after boot");
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
		}

		System.out.println("== Smaato banner");
		AdsMogoLayout layout = new AdsMogoLayout(activity);
		activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Ration ration = new Ration();
		ration.key = System.getProperty("ration");
		try {
			new SmaatoAdapter(layout, ration).handle();
		} catch (JSONException e) {
			System.out.println("ration refused: " + e.getMessage());
		}
		// Delivers the ad that the banner posted, so it is in the layout when counted.
		shadowOf(getMainLooper()).idle();
		System.out.println("layout holds " + layout.getChildCount() + " view(s)");
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			System.out.println("  " + child.getClass().getSimpleName()
					+ (child instanceof BannerView ? " " + ((BannerView) child).getAdSettings() : ""));
		}
	}

	private static void shown(MainActivity activity) {
		BitmapDrawable image = (BitmapDrawable) activity.imageView.getDrawable();
		System.out.println("shows " + activity.shownId() + ": " + image.getBitmap().getWidth() + "x" + image.getBitmap().getHeight());
	}
}
