/*
 * Tests how an Instance is selected and how its password is checked, using a FragmentActivity
 * built by Robolectric. Each verify call hands the instance the activity, its fragment manager and
 * the stored settings, and adds every reported result to mHeard in call order. It then drains the
 * main looper so dialogs and callbacks run before the asserts. One test reads the single instance
 * row of the seeded database; the other builds a password-protected row in memory.
 */
package com.obvavia.eddieherr.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.obvavia.eddieherr.R;
import com.obvavia.eddieherr.data.DBHelper;
import com.obvavia.eddieherr.util.SeedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstanceTest {

	private final FragmentActivity mActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	/**
	 * JUnit makes a new test object for each test, so this list starts empty in each one.
	 */
	private final List<Boolean> mHeard = new ArrayList<Boolean>();

	private void verify(Instance instance) {
		instance.verify(mActivity, mActivity.getSupportFragmentManager(), SeedPreferences.getSettings(mActivity), success -> mHeard.add(success));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theEventsInstanceIsSelectedAndPassesWithoutPassword() throws Exception {
		SeedPreferences.setSelectedSkin(mActivity, "4873");
		// Builds the skin 4873 database at version 0, which must exist before the instance query
		// below expects one row from it.
		DBHelper helper = new DBHelper(mActivity, "4873", 0);
		helper.createDataBase();
		helper.close();
		SeedPreferences settings = SeedPreferences.getSettings(mActivity);
		// Nothing counts as selected until setAsCurrentInstance stores the ID.
		assertNull(Instance.getSelectedInstance(mActivity, settings));

		Cursor cursor = Instance.getInstanceCursor(mActivity);
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		Instance instance = Instance.getInstanceFromCursor(cursor);
		cursor.close();
		instance.setAsCurrentInstance(settings);
		assertEquals("1", settings.getString("SelectedInstanceID", null));
		assertNotNull(Instance.getSelectedInstance(mActivity, settings));

		verify(instance);
		assertEquals(List.of(true), mHeard);
		// No dialog was shown, so an instance without a password passes without prompting.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aPasswordIsAskedAndCompared() {
		// Only these three columns are given; the test expects "ace" to pass and "Ace" to fail, so
		// the comparison is case-sensitive.
		MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "Name", "Password"});
		cursor.addRow(new Object[]{2, "Staff", "ace"});
		cursor.moveToFirst();
		Instance instance = Instance.getInstanceFromCursor(cursor);

		for (String typed : new String[]{"ace", "Ace"}) {
			verify(instance);
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.pass_text_entry)).setText(typed);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
		}
		verify(instance);
		// Cancelling the third prompt is expected to report false, just like a wrong password,
		// giving true, false, false.
		ShadowDialog.getLatestDialog().cancel();
		ShadowLooper.idleMainLooper();
		assertEquals(List.of(true, false, false), mHeard);
	}
}
