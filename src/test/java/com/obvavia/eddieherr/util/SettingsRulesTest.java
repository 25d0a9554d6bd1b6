/*
 * Checks that database file names include the version, that settings and flags load from the
 * versioned database, and how ColorUtils parses colour strings.
 */
package com.obvavia.eddieherr.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obvavia.eddieherr.data.DBHelper;
import com.obvavia.eddieherr.enums.GeneralSettingsFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

	private final Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void settingsAndFlagsLoadFromTheLatestDatabase() throws Exception {
		// With no database_version file in the app's files directory, the latest version is 0.
		assertEquals(0, FileUtils.getLatestDatabaseVersion(mContext));
		// Without a version the name is just the skin; with one, it gains an underscore and the
		// number.
		assertEquals("4873.sqlite", new DBHelper(mContext, "4873").getDBName());
		assertEquals("4873_0.sqlite", new DBHelper(mContext, "4873", 0).getDBName());

		FileWriter writer = new FileWriter(new File(mContext.getFilesDir(), "database_version"));
		// The version is stored as text, and the trailing newline must not stop it from parsing as
		// 300.
		writer.write("300\n");
		writer.close();
		assertEquals(300, FileUtils.getLatestDatabaseVersion(mContext));
		DBHelper helper = new DBHelper(mContext, "4873", 300);
		assertEquals("4873_300.sqlite", helper.getDBName());
		helper.createDataBase();
		helper.close();
		assertTrue(mContext.getDatabasePath("4873_300.sqlite").exists());

		SeedPreferences.setSelectedSkin(mContext, "4873");
		// Expected to read skin 4873's settings from the version 300 database created above.
		SeedPreferences.loadSettings(mContext, "4873");
		assertEquals("FF222222", SeedPreferences.getSettings(mContext).getString("TextColor", null));
		assertTrue(SeedPreferences.hasFlag(GeneralSettingsFlags.BeaconsEnabled));
		assertTrue(SeedPreferences.hasFlag(GeneralSettingsFlags.BackgroundUpdates));
		assertFalse(SeedPreferences.hasFlag(GeneralSettingsFlags.ShowTermsOfUse));
	}

	@Test
	public void colourSettingForms() {
		// Eight hex digits are read as alpha then RGB, with or without "#". Six digits get full
		// alpha, so 00FF00 becomes 0xFF00FF00.
		assertEquals(0x80FF0000, ColorUtils.parseColorSetting("#80FF0000"));
		assertEquals(0x80FF0000, ColorUtils.parseColorSetting("80FF0000"));
		assertEquals(0xFF00FF00, ColorUtils.parseColorSetting("00FF00"));
		assertEquals(0, ColorUtils.parseColorSetting("0"));
	}
}
