/*
 * Drives ScavHuntDetailActivity under Robolectric for scavenger items of skin 4873. It finds views
 * by their visible text, clicks them and drains the main looper so dialogs and results settle.
 * start grants storage and camera permissions, builds the skin's database, applies optional SQL,
 * and launches the activity for an item id with admin code 4321. Completion and score are read
 * back through the app's content provider for the item and through a direct query on
 * ScavengerGames. The tests cover typed codes, the admin gesture, a required photo before the
 * code, and a scanned code.
 */
package com.obvavia.eddieherr.scavengerhunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvavia.eddieherr.R;
import com.obvavia.eddieherr.activities.ScanCodeActivity;
import com.obvavia.eddieherr.ctcontrols.components.CTComponentImage;
import com.obvavia.eddieherr.data.DBHelper;
import com.obvavia.eddieherr.util.SeedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScavHuntDetailFragmentTest {

	private Application mContext = RuntimeEnvironment.getApplication();
	/**
	 * Created once per test object; start may run twice in one test and reuses this helper on the
	 * same database.
	 */
	private DBHelper mHelper = new DBHelper(mContext, "4873", 0);
	private Activity mActivity;

	private void start(int id, String sql) throws Exception {
		shadowOf(mContext).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		SeedPreferences.setSelectedSkin(mContext, "4873");
		mHelper.createDataBase();
		if (sql != null) {
			// Runs after the database exists and before the activity starts, so the screen shows
			// the altered rows.
			mHelper.getWritableDatabase().execSQL(sql);
		}
		Intent intent = new Intent(mContext, ScavHuntDetailActivity.class).putExtra("com.seedlabs.id", id).putExtra("com.seedlabs.admincode", "4321");
		mActivity = Robolectric.buildActivity(ScavHuntDetailActivity.class, intent).setup().get();
	}

	/**
	 * Depth-first search for the first TextView whose text equals the string exactly, or null if
	 * there is none. Buttons and edit fields count as TextViews, so an empty string finds an empty
	 * input field.
	 */
	private static TextView find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * True when some shown CTComponentImage under v has a BitmapDrawable holding a bitmap.
	 */
	private static boolean shownPicture(View v) {
		if (v instanceof CTComponentImage) {
			return v.isShown() && ((BitmapDrawable) ((CTComponentImage) v).getDrawable()).getBitmap() != null;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shownPicture(((ViewGroup) v).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	private TextView onScreen(String text) {
		return find(mActivity.getWindow().getDecorView(), text);
	}

	private TextView inDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Gives null once the latest dialog has closed, so asserts can tell whether a modal is
		// still up.
		return dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
	}

	private void click(TextView view) {
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	private void enterInModal(String code) {
		// The code field is found as the dialog's TextView with empty text, so it has to be empty
		// when this runs.
		inDialog("").setText(code);
		click(inDialog("OK"));
	}

	private String completedAndScore(int id) {
		// Reads the item through the app's content provider URI, formatted with the package name
		// and item id, so it reflects what the activity saved.
		Cursor c = mContext.getContentResolver().query(Uri.parse(String.format(mContext.getString(R.string.scavenger_item_uri), mContext.getPackageName(), id)),
				null, null, null, null);
		c.moveToFirst();
		// Gives "Completed Score", for example "1 5" after item 1 is completed for 5 points. The
		// score comes from the first ScavengerGames row.
		String state = c.getInt(c.getColumnIndex("Completed")) + " " + DatabaseUtils.longForQuery(mHelper.getReadableDatabase(), "SELECT Score FROM ScavengerGames", null);
		c.close();
		return state;
	}

	@Test
	public void aTypedCodeCompletesOnceAndAWrongOrEmptyOneChangesNothing() throws Exception {
		start(1, null);
		// "CENTER" and "" must each show Try Again and leave "0 0", so matching is case-sensitive
		// and an empty entry is rejected. Only "center5" completes the item.
		for (String code : new String[] { "CENTER", "", "center5" }) {
			assertEquals("0 0", completedAndScore(1));
			click(onScreen("Enter the code"));
			enterInModal(code);
			assertNotNull(inDialog(code.equals("center5") ? "Task Complete" : "Try Again"));
			click(inDialog("OK"));
		}
		// Item 1 is worth 5 points, as both the stored score and the label show.
		assertEquals("1 5", completedAndScore(1));
		assertNotNull(onScreen("5 points - Completed"));
		assertNotNull(onScreen("Completed"));

		// On a completed item, the touch gesture opens the admin prompt. There, "center5" fails
		// and only 4321, the admin code passed in the intent, reports Task Complete.
		for (String code : new String[] { "center5", "4321" }) {
			for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
				// A vertical drag: down at (100, 100), then move and up at (100, 300). This
				// gesture is expected to open the Admin Code prompt.
				mActivity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, action == MotionEvent.ACTION_DOWN ? 100 : 300, 0));
			}
			assertNotNull(inDialog("Admin Code"));
			enterInModal(code);
			assertNotNull(inDialog(code.equals("4321") ? "Task Complete" : "Try Again"));
			click(inDialog("OK"));
		}
		// Completing an already completed item through the admin code adds no more points.
		assertEquals("1 5", completedAndScore(1));
	}

	@Test
	public void aRequiredPhotoComesBeforeTheCode() throws Exception {
		// With RequiresPhoto set on every row, the code entry stays hidden until a picture is
		// taken.
		start(1, "UPDATE ScavengerItems SET RequiresPhoto = 1");
		assertNull(onScreen("Enter the code"));
		click(onScreen("Take a picture"));
		// The chooser's item 1 starts a gallery pick whose data is the external images URI; item
		// 0, used below, starts the camera.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(mActivity).getNextStartedActivity().getData());
		for (int result : new int[] { Activity.RESULT_CANCELED, Activity.RESULT_OK }) {
			click(onScreen("Take a picture"));
			((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
			IntentForResult camera = shadowOf(mActivity).getNextStartedActivityForResult();
			Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// The camera is told to write to the app's file provider; the first 44 characters are
			// the content scheme plus its authority.
			assertEquals("content://com.obvavia.eddieherr.fileprovider", output.toString().substring(0, 44));
			if (result == Activity.RESULT_OK) {
				// Only the OK round writes a 40 by 40 JPEG to that URI, so the cancelled capture
				// leaves no picture to show.
				OutputStream out = mContext.getContentResolver().openOutputStream(output);
				Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			}
			shadowOf(mActivity).receiveResult(camera.intent, result, null);
			ShadowLooper.idleMainLooper();
			assertEquals(result == Activity.RESULT_OK, shownPicture(mActivity.getWindow().getDecorView()));
		}
		// Once a picture is accepted, the photo step disappears and the code entry appears.
		assertNull(onScreen("Take a picture"));
		assertNotNull(onScreen("Enter the code"));

		// A fresh launch still shows the picture, so it is kept beyond the activity.
		start(1, null);
		assertEquals(true, shownPicture(mActivity.getWindow().getDecorView()));
	}

	@Test
	public void aScannedCodeCompletesTheTask() throws Exception {
		start(2, null);
		click(onScreen("Scan the code"));
		IntentForResult scan = shadowOf(mActivity).getNextStartedActivityForResult();
		assertEquals(ScanCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
		// The scanner's text comes back under SCAN_RESULT. "PROSHOP1" is expected to complete item
		// 2, which is worth 1 point.
		shadowOf(mActivity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "PROSHOP1"));
		assertNotNull(inDialog("Task Complete"));
		assertEquals("1 1", completedAndScore(2));
		assertNotNull(onScreen("1 point - Completed"));
		// Relaunches with item 1 set to type 3 and completed; nothing is asserted, so the launch
		// only has to succeed without throwing.
		start(1, "UPDATE ScavengerItems SET Type = 3, Completed = 1");
	}
}
