/*
 * Tests BitmapUtil and MainActivity against PNG files written into the external storage folder
 * com.fp.app.SN, the folder the id list is read from. Ids are file names, and an id that cannot be
 * read yields the file0 placeholder.
 */
package com.fp.app.SN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final BitmapUtil util = new BitmapUtil();

	/** Puts a downloaded PNG image of that size into the app's download folder. */
	static void download(String name, int width, int height) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "com.fp.app.SN");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			// Only the size matters: the pixels are blank, and PNG is lossless, so the quality
			// argument has no effect.
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void mainActivityShowsADownloadedImage() throws IOException {
		download("a.e", 30, 20);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Bitmap shown = ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
		assertEquals("a.e", activity.shownId());
		// 30x20 fits inside the screen bounds that MainActivity passes, so it is shown unscaled.
		assertEquals(30, shown.getWidth());
		assertEquals(20, shown.getHeight());
	}

	@Test
	public void listIsKeptUntilAReloadIsAsked() throws IOException {
		download("a.e", 4, 4);
		assertEquals(Arrays.asList("a.e"), util.getImagesIdentifiersNew(app, true));
		download("b.e", 4, 4);
		// false returns the kept list, so b.e stays unseen until a call with true; names come back
		// sorted, as DirectoryManager.getFiles sorts them.
		assertEquals(Arrays.asList("a.e"), util.getImagesIdentifiersNew(app, false));
		assertEquals(Arrays.asList("a.e", "b.e"), util.getImagesIdentifiersNew(app, true));
	}

	@Test
	public void largeImageIsSampledByTheLargerRatio() throws IOException {
		download("big.e", 400, 200);
		// 400x200 against 100x100 gives ratios 4 and 2; dividing by the larger, 4, yields 100x50.
		Bitmap bitmap = util.readBitMapLocal(app, "big.e", 100, 100);
		assertEquals(100, bitmap.getWidth());
		assertEquals(50, bitmap.getHeight());
	}

	@Test
	public void unreadableIdsGiveThePlaceholder() {
		util.getImagesIdentifiersNew(app, true);
		Bitmap file0 = util.readBitMap(app, R.drawable.file0);
		assertTrue(file0.sameAs(util.readBitMapLocal(app, "0", 100, 100)));
		assertTrue(file0.sameAs(util.readBitMapLocal(app, "missing.e", 100, 100)));
		// "0", a name not in the folder, and the placeholder's own resource id as text all give a
		// bitmap with file0's pixels.
		assertTrue(file0.sameAs(util.readBitMapLocal(app, String.valueOf(R.drawable.file0), 100, 100)));
	}
}
