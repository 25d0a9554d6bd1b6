package com.obvavia.eddieherr;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.gimbal.android.Beacon;
import com.gimbal.android.BeaconSighting;
import com.gimbal.android.Place;
import com.gimbal.android.PlaceManager;
import com.gimbal.android.Visit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvavia.eddieherr.activities.SplashActivity;
import com.obvavia.eddieherr.ctcontrols.containers.CTContainerModal;
import com.obvavia.eddieherr.data.DBHelper;
import com.obvavia.eddieherr.gimbal.GimbalManager;
import com.obvavia.eddieherr.gimbal.GimbalOptInActivity;
import com.obvavia.eddieherr.gimbal.GimbalService;
import com.obvavia.eddieherr.util.SeedPreferences;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private final Application mApp = RuntimeEnvironment.getApplication();

	private static void until(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	private <T extends Activity> T resume(Class<T> type, String... permissions) {
		shadowOf(mApp).grantPermissions(permissions);
		return Robolectric.buildActivity(type).setup().get();
	}

	private SplashActivity splash() throws Exception {
		SplashActivity splash = resume(SplashActivity.class, WRITE_EXTERNAL_STORAGE);
		until(() -> ShadowDialog.getLatestDialog() != null || shadowOf(splash).peekNextStartedActivity() != null);
		return splash;
	}

	private void eventDB(String id, String sql, Object... args) throws Exception {
		DBHelper helper = id == null ? new DBHelper(mApp, "4873", 0) : new DBHelper(mApp, id);
		helper.createDataBase();
		for (int i = 0; i < args.length; i += 2) {
			helper.getWritableDatabase().execSQL(sql, new Object[]{args[i], args[i + 1]});
		}
		helper.close();
	}

	private static String started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData();
	}

	@Test
	public void appStartWiresImagesGimbalAndLifecycle() {
		assertTrue(ImageLoader.getInstance().isInited());
		assertEquals("4873", EventApplication.getClientEventID());
		assertNotNull(EventApplication.getGimbalManager());
		GimbalManager.returnactivity = "";
		resume(FragmentActivity.class, WRITE_EXTERNAL_STORAGE);
		assertEquals("com.obvavia.eddieherr.activities.FragmentActivity", GimbalManager.returnactivity);
	}

	@Test
	public void splashHandsOnToMainOrAsksForStorage() throws Exception {
		SplashActivity splash = splash();
		assertEquals("com.obvavia.eddieherr.activities.MainActivity", started(splash));
		assertTrue(splash.isFinishing());

		shadowOf(mApp).denyPermissions(WRITE_EXTERNAL_STORAGE);
		splash = resume(SplashActivity.class);
		assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
		splash.onRequestPermissionsResult(4, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_DENIED});
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Permission Required to Proceed", shadowOf(dialog).getTitle());
		assertEquals("Settings Exit", dialog.getButton(BUTTON_POSITIVE).getText() + " " + dialog.getButton(BUTTON_NEGATIVE).getText());
	}

	@Test
	public void wrongInstancePasswordClosesSplash() throws Exception {
		eventDB(null, "UPDATE Instances SET Password = ? WHERE _id = ?", "ace", 1);
		SplashActivity splash = splash();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.pass_text_entry)).setText("ice");
		dialog.getButton(BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void oldInstallsRowsMoveToTheCurrentDatabase() throws Exception {
		eventDB("4873", "INSERT INTO UserData (_id, Vote) VALUES (?, ?)", 7, "up");
		eventDB("4873", "INSERT INTO Notes (_id, Note) VALUES (?, ?)", 8, "Court 3");
		eventDB("4873", "INSERT INTO MapPins (_id, Name) VALUES (?, ?)", 9, "Car");
		splash();
		DBHelper current = new DBHelper(mApp, "4873", 0);
		assertEquals("up Court 3 Car", DatabaseUtils.stringForQuery(current.getReadableDatabase(),
				"SELECT Vote || ' ' || Note || ' ' || p.Name FROM UserData, Notes, MapPins p", null));
		current.close();
		assertFalse(mApp.getDatabasePath("4873.sqlite").exists());
	}

	@Test
	public void termsOfUseAreOpenedFirstWhenFlagged() throws Exception {
		eventDB(null, "UPDATE Settings SET Value = ? WHERE Name = ?", "4", "GeneralSettingsFlags", "http://localhost/terms", "TermsOfUseURL");
		shadowOf(mApp).grantPermissions(WRITE_EXTERNAL_STORAGE);
		var paused = Robolectric.buildActivity(SplashActivity.class).create().start();
		SplashActivity splash = paused.get();
		until(splash::isSkinsReady);
		paused.resume();
		assertEquals(SplashActivity.REQUEST_CODE_TERMS_OF_USE, shadowOf(splash).peekNextStartedActivityForResult().requestCode);
		assertEquals("com.obvavia.eddieherr.termsofuse.TermsOfUseActivity", started(splash));
	}

	@Test
	public void revokedStorageGoesToSplashAndForegroundFetchesUpdates() throws Exception {
		FragmentActivity activity = resume(FragmentActivity.class);
		assertTrue(activity.isFinishing());
		assertEquals(SplashActivity.class.getName(), started(activity));

		Path server = Files.createTempDirectory("update");
		Files.writeString(server.resolve("version"), "5");
		Files.writeString(server.resolve("4873_5.sqlite"), "db");
		SeedPreferences.getSettings(mApp).edit().putString("UpdateURL", "file:" + server).commit();
		while (LiveAppCounter.getCount() > 0) {
			LiveAppCounter.decrement();
		}
		Robolectric.buildActivity(FragmentActivity.class).setup().pause().resume().pause().stop();
		EventApplication.setDatabaseVersion(0);
		resume(FragmentActivity.class, WRITE_EXTERNAL_STORAGE);
		until(() -> EventApplication.getDatabaseVersion(mApp) == 5);
		assertEquals("db 5", Files.readString(mApp.getDatabasePath("4873_5.sqlite").toPath()) + " " + EventApplication.getDatabaseVersion(mApp));
		EventApplication.setDatabaseVersion(-1);
	}

	private static void visit(long time) {
		PlaceManager.getInstance().visitStarted(new Visit(new Place("Main Gate"), time, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void beaconServiceNotifiesOrShowsModalAndKeeps100Events() throws Exception {
		eventDB(null, "");
		SeedPreferences.setSelectedSkin(mApp, "4873");
		Robolectric.buildService(GimbalService.class).create();
		assertFalse(SeedPreferences.getSettings(mApp).getBoolean("beacons_selected", true));
		SeedPreferences.getSettings(mApp).edit().putBoolean("beacons_need_setup", true).commit();

		FragmentActivity activity = resume(FragmentActivity.class, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION);
		var service = Robolectric.buildService(GimbalService.class).create();
		var populated = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(populated);
		populated.get();
		ShadowLooper.idleMainLooper();

		EventApplication.onActivityPaused(activity, null);
		visit(1);
		var notifications = shadowOf(mApp.getSystemService(NotificationManager.class));
		assertNotNull(notifications.getNotification(1));
		EventApplication.onActivityResumed(activity, null);
		visit(2);
		assertTrue(ShadowDialog.getLatestDialog() instanceof CTContainerModal && ShadowDialog.getLatestDialog().isShowing());
		assertNull(notifications.getNotification(1));

		for (int i = 3; i <= 103; i++) {
			visit(i);
		}
		JSONArray events = new JSONArray(mApp.getSharedPreferences("gimbal.dao", 0).getString("events", ""));
		assertEquals("100 103 4", events.length() + " " + events.getJSONObject(0).get("date") + " " + events.getJSONObject(99).get("date"));
		PlaceManager.getInstance().beaconSighted(new BeaconSighting(new Beacon("Main Gate"), 200), List.of());
		service.destroy();
		visit(300);
		assertFalse(mApp.getSharedPreferences("gimbal.dao", 0).getString("events", "").contains("300"));
		PlaceManager.getInstance().stopMonitoring();
	}

	@Test
	public void optInButtons() {
		SeedPreferences.getSettings(mApp).edit().putString("PrivacyPolicyURL", "http://p").putString("TermsOfUseURL", "http://t").commit();
		GimbalOptInActivity optIn = resume(GimbalOptInActivity.class, WRITE_EXTERNAL_STORAGE);
		ViewGroup buttons = optIn.findViewById(R.id.optin_root);
		buttons.getChildAt(3).performClick();
		assertEquals(Intent.ACTION_VIEW + " http://p", started(optIn));
		buttons.getChildAt(4).performClick();
		assertEquals(Intent.ACTION_VIEW + " http://t", started(optIn));

		buttons.getChildAt(1).performClick();
		assertEquals(ACCESS_FINE_LOCATION, shadowOf(optIn).getLastRequestedPermission().requestedPermissions[0]);
		optIn.onRequestPermissionsResult(1, new String[]{ACCESS_FINE_LOCATION}, new int[]{PERMISSION_DENIED});
		assertEquals("Permission Required", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());

		PlaceManager.getInstance().startMonitoring();
		buttons.getChildAt(2).performClick();
		assertFalse(PlaceManager.getInstance().isMonitoring());
		assertTrue(optIn.isFinishing());

		optIn = resume(GimbalOptInActivity.class, ACCESS_FINE_LOCATION);
		optIn.findViewById(R.id.get_started).performClick();
		assertTrue(PlaceManager.getInstance().isMonitoring());
		assertTrue(optIn.isFinishing());
		PlaceManager.getInstance().stopMonitoring();
	}
}
