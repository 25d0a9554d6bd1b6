/*
 * Opens the static data detail screen for item 2 after writing a chosen GeneralSettingsFlags value
 * into the skin database's Settings table. It checks the item's name and description and the title
 * in the custom action bar. A value of 0 leaves the title visible and white; a value of 32 hides
 * it.
 */
package com.obvavia.eddieherr.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obvavia.eddieherr.EventApplication;
import com.obvavia.eddieherr.R;
import com.obvavia.eddieherr.data.DBHelper;
import com.obvavia.eddieherr.util.SeedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StaticDataDetailActivityTest {

	/**
	 * The steps run in a fixed order: select the skin, create the database, update and close it,
	 * then load settings. Loading last is what lets the activity see the new flags.
	 */
	private StaticDataDetailActivity start(String flags) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		SeedPreferences.setSelectedSkin(app, "4873");
		EventApplication.setDatabaseVersion(-1);
		DBHelper helper = new DBHelper(app, "4873", 0);
		helper.createDataBase();
		// The flags string is bound as a parameter and stored exactly as given.
		helper.getWritableDatabase().execSQL("UPDATE Settings SET Value = ? WHERE Name = 'GeneralSettingsFlags'", new Object[] { flags });
		helper.close();
		SeedPreferences.loadSettings(app, "4873");
		// The id and data type extras pick the row to show, and the page title extra is the text
		// expected in the action bar.
		Intent intent = new Intent(app, StaticDataDetailActivity.class).putExtra("com.seedlabs.id", "2")
				.putExtra("com.seedlabs.datatype", "StaticData").putExtra("com.seedlabs.pagetitle", "Parking");
		return Robolectric.buildActivity(StaticDataDetailActivity.class, intent).setup().get();
	}

	/**
	 * The title lives in the action bar's custom view, not in the activity layout, so it is looked
	 * up through the action bar.
	 */
	private TextView title(StaticDataDetailActivity activity) {
		return (TextView) activity.getActionBar().getCustomView().findViewById(R.id.detail_custom_action_bar_title);
	}

	@Test
	public void showsTheItemUnderItsColouredTitle() throws Exception {
		StaticDataDetailActivity activity = start("0");
		assertEquals("Parking", ((TextView) activity.findViewById(R.id.static_data_name)).getText().toString());
		assertEquals("Parking is free in the lots beside the main gate.", ((TextView) activity.findViewById(R.id.static_data_description)).getText().toString());
		assertEquals(View.VISIBLE, title(activity).getVisibility());
		assertEquals("Parking", title(activity).getText().toString());
		// 0xFFFFFFFF is opaque white.
		assertEquals(0xFFFFFFFF, title(activity).getCurrentTextColor());
	}

	@Test
	public void hideTitlesHidesTheTitle() throws Exception {
		assertEquals(View.GONE, title(start("32")).getVisibility());
	}
}
