/*
 * Checks under Robolectric that two radio dialogs fill their views. The about dialog shows the
 * about string and a logo read from the selected skin's cached folder. The no-skip dialog shows
 * the text it is given and has an OK button that closes it.
 */
package com.obvavia.eddieherr.Radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.fragment.app.FragmentActivity;

import com.obvavia.eddieherr.R;
import com.obvavia.eddieherr.util.FileUtils;
import com.obvavia.eddieherr.util.SeedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RadioDialogsTest {

	/**
	 * JUnit 4 builds a new instance of the class for each test, so each test gets a fresh, fully
	 * set-up host activity.
	 */
	private final FragmentActivity mActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

	@Test
	public void aboutShowsTheSkinLogoAndTheAboutText() throws Exception {
		SeedPreferences.setSelectedSkin(mActivity, "4873");
		File logo = new File(FileUtils.getCacheDirectory(mActivity, "skins", false), "4873/feedfm_logo.png");
		// The skin's subfolder may not exist yet in the cache directory, so it is made before the
		// PNG is written. The 3 by 2 size lets the width check below tell this bitmap apart from
		// any other.
		logo.getParentFile().mkdirs();
		Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(logo));

		AboutFeedfmDialog dialog = new AboutFeedfmDialog(mActivity, null, SeedPreferences.getSettings(mActivity), null, "About");
		dialog.show();

		assertEquals(mActivity.getString(R.string.about_feed), dialog.mAbout.getText().toString());
		assertEquals(3, ((BitmapDrawable) dialog.mAboutImage.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void noSkipShowsItsTextAndOkDismisses() {
		NoSkipDialog dialog = new NoSkipDialog(mActivity, null, SeedPreferences.getSettings(mActivity), null, "Radio", "No more skips this hour.");
		dialog.show();
		assertEquals("No more skips this hour.", dialog.mText.getText().toString());
		assertTrue(dialog.isShowing());

		dialog.mButton.performClick();
		// The dismiss runs through the main looper, so the looper is idled before checking that
		// the dialog is gone.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
	}
}
