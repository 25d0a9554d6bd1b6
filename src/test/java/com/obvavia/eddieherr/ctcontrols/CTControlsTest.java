/*
 * Exercises three custom controls on a bare fragment activity. A modal container shows a title
 * above its body and closes on dismiss. A scroll view's admin component fires its callback only
 * for a long pull, and an image component opens its drawable enlarged in a dialog fragment when
 * clicked.
 */
package com.obvavia.eddieherr.ctcontrols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obvavia.eddieherr.ctcontrols.components.CTComponentAdmin;
import com.obvavia.eddieherr.ctcontrols.components.CTComponentImage;
import com.obvavia.eddieherr.ctcontrols.components.CTComponentText;
import com.obvavia.eddieherr.ctcontrols.containers.CTContainerBase;
import com.obvavia.eddieherr.ctcontrols.containers.CTContainerModal;
import com.obvavia.eddieherr.ctcontrols.containers.CTContainerScrollView;
import com.obvavia.eddieherr.fragments.dialogs.ImageViewDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CTControlsTest {

	private final FragmentActivity mActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

	@Test
	public void modalShowsTitleAndBodyAndDismisses() {
		// The title passed later to setTitle is the one the test expects to see shown.
		CTContainerModal modal = new CTContainerModal(mActivity, "Task Complete");
		modal.setTitle("Try Again");
		CTComponentText text = new CTComponentText(mActivity, modal);
		modal.addView(text);
		modal.show();

		// The body container's parent is treated as the dialog's root, with the title view as its
		// first child. The test depends on that child order.
		ViewGroup root = (ViewGroup) modal.getBodyContainer().getParent();
		assertEquals("Try Again", ((TextView) root.getChildAt(0)).getText().toString());
		assertSame(text, modal.getBodyContainer().getChildAt(0));
		modal.dismiss();
		assertFalse(modal.isShowing());
	}

	@Test
	public void onlyALongPullAtTheTopActivatesAdmin() {
		CTContainerScrollView scroll = new CTContainerScrollView(mActivity);
		scroll.addView(new CTContainerBase(mActivity));
		// A one-element array lets the lambda count calls, because a local captured by a lambda
		// must be effectively final.
		final int[] activations = { 0 };
		new CTComponentAdmin(mActivity, scroll, () -> activations[0]++);

		// A 50 pixel pull must leave the count at 0, and a 300 pixel pull must raise it to 1, so
		// the threshold lies between these distances.
		pull(scroll, 50);
		assertEquals(0, activations[0]);
		pull(scroll, 300);
		assertEquals(1, activations[0]);
	}

	/**
	 * Sends a down, two moves and an up, all at x 10 and 10 ms apart from a shared down time of 0.
	 * The y value goes from 10 to halfway and then to the full distance below the start; a
	 * distance of 300 gives y 10, 160, 310 and 310.
	 */
	private void pull(CTContainerScrollView scroll, float distance) {
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 10 + distance / 2, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
	}

	@Test
	public void clickEnlargesTheImageOnScreen() {
		CTComponentImage image = new CTComponentImage(mActivity, new CTContainerBase(mActivity), true);
		ColorDrawable photo = new ColorDrawable(0xFF00FF00);
		image.setImageDrawable(photo);
		// Enlargement uses this activity's fragment manager, and the dialog is found there
		// afterwards under the tag image.
		image.enableEnlargment(false, mActivity.getSupportFragmentManager());

		image.performClick();
		// Showing a dialog fragment is committed through the main looper, so the looper must be
		// idled before the lookup.
		ShadowLooper.idleMainLooper();

		ImageViewDialogFragment dialog = (ImageViewDialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("image");
		assertTrue(dialog.getDialog().isShowing());
		// The content frame holds one base layout whose first child is the enlarged image view.
		// That view must show the very same drawable instance.
		ViewGroup base = (ViewGroup) ((ViewGroup) dialog.getDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertSame(photo, ((ImageView) base.getChildAt(0)).getDrawable());
	}
}
