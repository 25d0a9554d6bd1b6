/*
 * Writes a 5 by 4 PNG into the images cache directory and shows the image dialog fragment for that
 * file name. It checks that the displayed bitmap is the one from the file, then recreates the host
 * activity while the dialog is open.
 */
package com.obvavia.eddieherr.fragments.dialogs;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.obvavia.eddieherr.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageViewDialogFragmentTest {

	@Test
	public void showsTheCachedImageOfThatName() throws Exception {
		var controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentActivity activity = controller.get();
		File file = new File(FileUtils.getCacheDirectory(activity, "images", false), "hint.png");
		Bitmap.createBitmap(5, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));

		// The fragment gets only the file name, so it has to find and decode hint.png from the
		// cache itself.
		ImageViewDialogFragment fragment = new ImageViewDialogFragment(activity, null, "hint.png", false);
		fragment.show(activity.getSupportFragmentManager(), "image");
		ShadowLooper.idleMainLooper();

		// The image view is reached through the content frame, then its single base layout, then
		// that layout's first child.
		ViewGroup base = (ViewGroup) ((ViewGroup) fragment.getDialog().findViewById(android.R.id.content)).getChildAt(0);
		ImageView image = (ImageView) base.getChildAt(0);
		assertEquals(5, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		// Recreating with the dialog open must not throw; no further check is made after it.
		controller.recreate();
	}
}
