package com.obvavia.eddieherr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.util.DisplayMetrics;

import com.commonsware.cwac.wakeful.WakefulIntentService;
import com.obvavia.eddieherr.asynctasks.CopyAssetFilesAsyncTask;
import com.obvavia.eddieherr.asynctasks.CopyDefaultSkinAsyncTask;
import com.obvavia.eddieherr.asynctasks.CopyWeatherAsyncTask;
import com.obvavia.eddieherr.data.UpdateHelper;
import com.obvavia.eddieherr.listeners.BackgroundUpdateListener;
import com.obvavia.eddieherr.util.FileUtils;
import com.obvavia.eddieherr.util.SeedPreferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest {

	@Rule
	public TemporaryFolder mServer = new TemporaryFolder();
	private Context mContext;
	private File mFetched;

	@Before
	public void setUp() throws Exception {
		mContext = RuntimeEnvironment.getApplication();
		SeedPreferences.setSelectedSkin(mContext, "4873");
		EventApplication.setDatabaseVersion(-1);
		setUpdateUrl("");
		Files.writeString(mServer.newFile("version").toPath(), "3");
		Files.writeString(mServer.newFile("4873_3.sqlite").toPath(), "database 3");
		mFetched = mContext.getDatabasePath("4873_3.sqlite");
	}

	private void setUpdateUrl(String folder) {
		SeedPreferences.getSettings(mContext).edit().putString("UpdateURL", "file:" + mServer.getRoot() + folder).commit();
	}

	@Test
	public void copyTasksFillTheCache() throws Exception {
		assertTrue(new CopyAssetFilesAsyncTask().execute().get());
		assertTrue(new CopyDefaultSkinAsyncTask().execute(R.raw.skin_4873_android_mdpi).get());
		assertFalse(new CopyDefaultSkinAsyncTask().execute(0).get());
		assertTrue(new CopyWeatherAsyncTask().execute(DisplayMetrics.DENSITY_MEDIUM).get());

		File cache = mContext.getCacheDir();
		assertTrue(new File(cache, "images/placeholder.png").isFile());
		assertEquals(5, new File(cache, "skins/4873").list().length);
		assertArrayEquals(mContext.getAssets().open("weather/mdpi/sunny.png").readAllBytes(),
				Files.readAllBytes(new File(cache, "weather/sunny.png").toPath()));
	}

	@Test
	public void aNewerDatabaseIsFetchedOnce() throws Exception {
		UpdateHelper.checkForUpdates(mContext).join();
		assertEquals("database 3", Files.readString(mFetched.toPath()));
		assertEquals(3, FileUtils.getLatestDatabaseVersion(mContext));
		assertEquals(3, EventApplication.getDatabaseVersion(mContext));

		assertTrue(mFetched.delete());
		UpdateHelper.checkForUpdates(mContext).join();
		assertFalse(mFetched.exists());

		setUpdateUrl("/missing");
		UpdateHelper.checkForUpdates(mContext).join();
		assertEquals(3, EventApplication.getDatabaseVersion(mContext));
	}

	@Test
	public void theHourlyAlarmChecksForUpdates() throws Exception {
		WakefulIntentService.scheduleAlarms(new BackgroundUpdateListener(), mContext);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());

		alarms.fireAlarm(alarm);
		ShadowLooper.idleMainLooper();
		setUpdateUrl("/missing");
		Thread check;
		while ((check = UpdateHelper.checkForUpdates(mContext)) == null) {
			Thread.sleep(20);
		}
		check.join();
		assertTrue(mFetched.exists());
	}
}
