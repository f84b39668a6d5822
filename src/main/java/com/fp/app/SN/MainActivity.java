/*
 * Shows downloaded images full screen, one at a time: onCreate fills the window with one ImageView
 * and reads the id list from BitmapUtil once, then showImage draws the id picked by ids and index
 * at screen size. Each tap advances index.
 */
package com.fp.app.SN;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class MainActivity extends Activity {
	BitmapUtil bitmapUtil = new BitmapUtil();
	List<String> ids;
	int index;
	ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageView = new ImageView(this);
		setContentView(imageView);
		ids = bitmapUtil.getImagesIdentifiersNew(this, true);
		showImage();
		// A tap shows the next image, wrapping round
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				index++;
				showImage();
			}
		});
	}

	/** The id shown now: "0" (the placeholder) when the list is empty. */
	String shownId() {
		// With ids [a.e, b.e] and index 3, 3 % 2 = 1 picks b.e.
		return ids.isEmpty() ? "0" : ids.get(index % ids.size());
	}

	private void showImage() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		imageView.setImageBitmap(bitmapUtil.readBitMapLocal(this, shownId(), dm.widthPixels, dm.heightPixels));
	}
}
