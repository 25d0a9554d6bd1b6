/*
 * Runs the app's startup screen: it asks for permission to write to external storage, then builds
 * the event database, moves user data over from an older database file, loads settings and starts
 * background copies of asset files, the default skin and weather data. Three ready flags
 * (database, assets, skin) and a resumed flag decide when the launch can go on. The launch
 * continues from onResume or from either copy-task callback, whichever first finds all three flags
 * set. It shows terms of use when required, then selects and verifies an instance, either directly
 * or through a picker, and finally opens contact capture or the main screen. Results from these
 * child screens come back through onActivityResult, which decides whether to close or carry on.
 */
package com.obvavia.eddieherr.activities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.commonsware.cwac.wakeful.WakefulIntentService;
import com.obvavia.eddieherr.EventApplication;
import com.obvavia.eddieherr.R;
import com.obvavia.eddieherr.SettingNames;
import com.obvavia.eddieherr.asynctasks.CopyAssetFilesAsyncTask;
import com.obvavia.eddieherr.asynctasks.CopyDefaultSkinAsyncTask;
import com.obvavia.eddieherr.asynctasks.CopyWeatherAsyncTask;
import com.obvavia.eddieherr.data.DBHelper;
import com.obvavia.eddieherr.data.UpdateHelper;
import com.obvavia.eddieherr.enums.GeneralSettingsFlags;
import com.obvavia.eddieherr.gimbal.GimbalService;
import com.obvavia.eddieherr.listeners.BackgroundUpdateListener;
import com.obvavia.eddieherr.models.Instance;
import com.obvavia.eddieherr.util.FileUtils;
import com.obvavia.eddieherr.util.Installation;
import com.obvavia.eddieherr.util.SeedPreferences;
import com.obvavia.eddieherr.util.SeedUtils;
import com.obvavia.eddieherr.util.StringUtils;
import com.obvavia.eddieherr.util.UrbanAirshipUtils;
import com.obvavia.memory.MemoryManager;
import com.flurry.android.FlurryAgent;

import java.io.IOException;

import org.acra.ErrorReporter;

public class SplashActivity extends BaseFragmentActivity {
	public final static int REQUEST_CODE_INSTANCE_SELECTOR = 1;
	public final static int REQUEST_CODE_CONTACT_CAPTURE = 2;
	public final static int REQUEST_CODE_TERMS_OF_USE = 3;

	/**
	 * The permission request and the app-settings screen opened from the denial dialog share this
	 * request code, so both paths lead to a fresh permission check.
	 */
	private static final int REQUEST_EXTERNAL_STORAGE = 4;
	private static String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * isSplashTasksComplete needs all three ready flags to be true before the launch workflow may
	 * run.
	 */
	private boolean mSkinsReady;
	private boolean mAssetsReady;
	private boolean mDatabaseReady;
	/**
	 * Set once an instance is verified, so that later onResume calls do not start the launch
	 * workflow again.
	 */
	private boolean mInitialInstanceSet;
	/**
	 * True between onResume and onPause, so a copy-task callback starts the launch only while the
	 * activity is in the foreground.
	 */
	private boolean mActivityResumed;
	private String mID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MemoryManager.activityCreate(this);
		SeedPreferences.setSelectedSkin(this, EventApplication.getClientEventID());
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);

		//init vars
		setInitialInstanceSet(false);
		// Falls back to a fixed label when no installation ID is available, so the analytics user
		// ID set in onStart is never null or empty.
		setID(Installation.id(SplashActivity.this));
		if(StringUtils.isNullOrEmpty(getID())){
			setID("No Device ID");
		}

		View root = findViewById(R.id.splash_layout_root);
		root.setBackgroundResource(R.drawable.splash);

		//need to hang on to a reference to this view so we
		//can free resources in onDestroy
		setRootView(root);

		// Get the latest DB version
		EventApplication.setDatabaseVersion(FileUtils.getLatestDatabaseVersion(this));

		// Either runs splashProcess now, when the permission is already held, or leaves it to
		// onRequestPermissionsResult.
		verifyStoragePermissions(this);
	}

	@Override
	public void onStart(){
		super.onStart();

		//log Flurry data
		FlurryAgent.setUserId(getID());
	}

	@Override
	public void onResume(){
		MemoryManager.activityResume(this);
		super.onResume();

		setActivityResumed(true);

		// Covers tasks that finished while the activity was paused, and the return from terms of
		// use. The instance flag stops a second launch once an instance has been verified, and a
		// splash closed by declined terms launches nothing.
		if(isSplashTasksComplete() && !isInitialInstanceSet() && !isFinishing()){
			initiateLaunchWorkflow();
		}
	}

	@Override
	public void onPause(){
		// Cleared before super.onPause, so a copy task that finishes while paused only sets its
		// flag and onResume continues the launch later.
		setActivityResumed(false);
		super.onPause();
		MemoryManager.activityPause(this);
	}

	@Override
	public void onStop(){
		super.onStop();

		MemoryManager.activityStop(this);
	}

	@Override
	protected void onDestroy(){
		// Frees the drawables of the root view saved in onCreate, then drops the reference so the
		// destroyed activity's view tree is not kept.
		SeedUtils.unbindDrawables(getRootView());
		setRootView(null);
		super.onDestroy();
		MemoryManager.activityDestroy(this);
	}

	/**
	 * Checks if we have write permission
	 */
	public void verifyStoragePermissions(Activity activity) {
		// Check if we have write permission
		int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (permission != PackageManager.PERMISSION_GRANTED) {
			// We don't have permission so prompt the user
			ActivityCompat.requestPermissions(
					activity,
					PERMISSIONS_STORAGE,
					REQUEST_EXTERNAL_STORAGE
			);
		}
		else{
			splashProcess();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		switch(requestCode){
			case REQUEST_EXTERNAL_STORAGE:{
				// An empty grantResults array means the request was interrupted, and it is handled
				// the same as a denial.
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					splashProcess();
					// The update helper is created and asked to check for updates only on this
					// path, after a fresh grant.
					UpdateHelper.getInstance(this);
					UpdateHelper.checkForUpdates(EventApplication.getContext());
				}
				else{
					// After a denial the user can only open app settings or exit, and cancelling
					// the dialog also ends the process.
					SeedUtils.showGenericDialogTwoButtons(
							this,
							"Permission Required to Proceed",
							String.format(getString(R.string.permission_required_for_storage), getString(R.string.app_name)),
							"Settings", new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog, int which){
									goToSettings();
								}
							},
							"Exit", new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog, int which){
									finish();
									System.exit(0);
								}
							}, new DialogInterface.OnCancelListener(){
								@Override
								public void onCancel(DialogInterface dialog){
									finish();
									System.exit(0);
								}
							}
					);
				}
				break;
			}
		}
	}

	private void goToSettings(){
		// Opens the system details page for this package; when the user comes back,
		// onActivityResult sees REQUEST_EXTERNAL_STORAGE and checks the permission again.
		Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
		myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
		myAppSettings.setFlags(0);
		startActivityForResult(myAppSettings, REQUEST_EXTERNAL_STORAGE);
	}

	private void splashProcess(){
		DBHelper db = new DBHelper(SplashActivity.this, EventApplication.getClientEventID(), EventApplication.getDatabaseVersion(getBaseContext()));
		try {
			// The database for the current version is created first, so copyOldData has a target
			// to attach the older file to.
			db.createDataBase();
			// Delete the Default Database
			deleteDatabase("default.sqlite");
			copyOldData(db);
		} catch (IOException ioe) {
			// An IOException here stops startup with an Error instead of an exception the caller
			// could recover from.
			throw new Error("Unable to create file");
		}
		// The name is read before close so the file can still be deleted if loading settings fails
		// below.
		String DBName = db.getDBName();
		db.close();

		/* Creating global settings table. */
		try{
			SeedPreferences.Editor e = getGlobalSettings().edit();
			e.putString("Selected_Skin", EventApplication.getClientEventID());
			e.commit();

			SeedPreferences.loadSettings(this, EventApplication.getClientEventID());
		}
		catch(SQLiteException e){
			ErrorReporter.getInstance().handleSilentException(e);

			//if we have any issues with the db, delete it and quit
			deleteDatabase(DBName);
			finish();
			System.exit(0);
		}

		// The database is marked ready before the copy tasks start, so their callbacks can finish
		// the launch as soon as both are done.
		setDatabaseReady(true);
		new CopyAssetFilesTask().execute(new Object[1]);

		Integer[] id = new Integer[1];

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Pick the bundled default skin for the screen density
		Resources res = getResources();
		// Example: a medium-density screen (160 dpi) loads the raw resource
		// skin_<eventID>_android_mdpi, and every other density, high and extra-high included,
		// loads the xhdpi one. getIdentifier returns 0 when no such resource exists.
		if(metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM){
			id[0] = res.getIdentifier(String.format("skin_%1$s_android_mdpi", EventApplication.getClientEventID()), "raw", this.getPackageName());
		} else if(metrics.densityDpi == DisplayMetrics.DENSITY_HIGH){
			id[0] = res.getIdentifier(String.format("skin_%1$s_android_xhdpi", EventApplication.getClientEventID()), "raw", this.getPackageName());
		} else if(metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH){
			id[0] = res.getIdentifier(String.format("skin_%1$s_android_xhdpi", EventApplication.getClientEventID()), "raw", this.getPackageName());
		} else {
			id[0] = res.getIdentifier(String.format("skin_%1$s_android_xhdpi", EventApplication.getClientEventID()), "raw", this.getPackageName());
		}

		new CopyDefaultSkinTask().execute(id);
		Integer[] density = { metrics.densityDpi };
		// The weather copy has no ready flag, so the launch does not wait for it.
		new CopyWeatherAsyncTask().execute(density);

		// Download Weather Stuff
		SeedUtils.downloadWeather(this, getSettings());

		if(SeedPreferences.hasFlag(GeneralSettingsFlags.BeaconsEnabled)){
			// Stopping before starting restarts the beacon service even when it is already
			// running.
			stopService(new Intent(this, GimbalService.class));
			startService(new Intent(this, GimbalService.class));
		}

		if(SeedPreferences.hasFlag(GeneralSettingsFlags.BackgroundUpdates)){
			WakefulIntentService.scheduleAlarms( new BackgroundUpdateListener(), this );
		}
	}

	@Override
	protected boolean containsActionBar(){
		return false;
	}

	@Override
	protected boolean showMySchedButtonInActionBar() {
		return false;
	}

	/**
	 * Marks the skin ready and, if the database and assets are also ready and the activity is in
	 * the foreground, continues the launch; otherwise onResume does it later.
	 */
	class CopyDefaultSkinTask extends CopyDefaultSkinAsyncTask {
		@Override
		protected void onPostExecute(Boolean result){
			setSkinsReady(true);

			if(isSplashTasksComplete() && isActivityResumed()){
				initiateLaunchWorkflow();
			}
		}
	}

	/**
	 * Same gate as the skin task, for the asset copy flag.
	 */
	class CopyAssetFilesTask extends CopyAssetFilesAsyncTask {
		@Override
		protected void onPostExecute(Boolean result){
			setAssetsReady(true);

			if(isSplashTasksComplete() && isActivityResumed()){
				initiateLaunchWorkflow();
			}
		}
	}

	protected boolean isSplashTasksComplete(){
		return isDatabaseReady() && isAssetsReady() && isSkinsReady();
	}

	protected void initiateLaunchWorkflow(){
		// Terms of use are shown only when the flag is on, a terms URL is set and acceptance is
		// not yet stored. An empty URL skips the screen even when the flag is on.
		if(SeedPreferences.hasFlag(GeneralSettingsFlags.ShowTermsOfUse) && !TextUtils.isEmpty(getSettings().getString(SettingNames.TOU_URL, "")) &&
				!getSettings().getBoolean("com.obvavia.eddieherr.termsofuse.accepted", false)){

			openTermsOfUse();
		}
		else{
			setupInstance();
		}
	}

	protected void showMain(){
		Intent intent = new Intent();

		// The string from getClassName is used as a format pattern, and the target simple name is
		// put into it.
		String mainActivityClass = String.format(this.getClassName(), "MainActivity");
		intent.setClassName(this.getPackageName(), mainActivityClass);
		startActivity(intent);
		// Finishing removes the splash screen from the back stack.
		finish();
	}

	/**
	 * With no stored selection it falls back to getInitialInstance. Otherwise it verifies the
	 * stored instance, and on failure it opens the picker or closes the splash.
	 */
	protected void setupInstance(){
		Instance instance = Instance.getSelectedInstance(this, getSettings());
		if(instance == null){
			getInitialInstance();
		}
		else{
			instance.verify(this, getSupportFragmentManager(), getSettings(), new Instance.OnVerificationListener(){
				@Override
				public void onVerification(boolean success){
					if(success) onInstanceVerified();
					else{
						Cursor cursor = Instance.getInstanceCursor(SplashActivity.this);
						// Example: two or more instances in the database open the picker, while
						// one or zero close the splash because there is nothing else to choose.
						if(cursor.getCount() > 1){
							cursor.close();
							openInstancePicker();
						}
						else{
							cursor.close();
							finish();
						}
					}
				}
			});
		}
	}

	protected void getInitialInstance(){
		Cursor cursor = null;
		try{
			cursor = Instance.getInstanceCursor(this);
			int numberOfRows = cursor.getCount();

			// The picker appears only when more than one instance exists and multiple-instance
			// schedules are off. With that flag on, the first row is used even when there are
			// several.
			if(numberOfRows > 1 && !SeedPreferences.hasFlag(GeneralSettingsFlags.MultipleInstanceSchedules)){
				cursor.close();
				openInstancePicker();
			}
			else{
				//use the first instance in the database
				if(!cursor.moveToFirst()) throw new Exception("No instances found in the database.");
				final Instance instance = Instance.getInstanceFromCursor(cursor);
				cursor.close();

				instance.verify(this, getSupportFragmentManager(), getSettings(), new Instance.OnVerificationListener(){
					@Override
					public void onVerification(boolean success){
						if(success){
							// The instance is stored as current only after verification succeeds.
							instance.setAsCurrentInstance(getSettings());
							onInstanceVerified();
						}
						else finish();
					}
				});
			}
		}
		catch(Exception e){
			if(cursor != null) cursor.close();
			e.printStackTrace();
			Toast.makeText(this, R.string.crash_toast_text, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public void openInstancePicker(){
		Intent intent = new Intent();
		String instanceSelectorActivityClass = String.format(this.getClassName(), "InstanceSelectorActivity");

		intent.setClassName(this.getPackageName(), instanceSelectorActivityClass);
		// Tells the selector it was opened at startup; its result returns to onActivityResult
		// under REQUEST_CODE_INSTANCE_SELECTOR.
		intent.putExtra("InstanceSelectorActivity.isInitialPresentation", true);
		startActivityForResult(intent, REQUEST_CODE_INSTANCE_SELECTOR);
	}

	protected void openContactCapture(){
		Intent intent = new Intent();
		intent.setClassName(this, "com.obvavia.eddieherr.contactcapture.ContactCaptureActivity");
		intent.putExtra("ContactCaptureActivity.InitialPresentation", true);
		startActivityForResult(intent, REQUEST_CODE_CONTACT_CAPTURE);
	}

	protected void openTermsOfUse(){
		Intent intent = new Intent();
		intent.setClassName(this, "com.obvavia.eddieherr.termsofuse.TermsOfUseActivity");
		startActivityForResult(intent, REQUEST_CODE_TERMS_OF_USE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if(requestCode == REQUEST_CODE_INSTANCE_SELECTOR){
			// RESULT_OK (-1) means an instance was chosen
			if(resultCode == RESULT_OK){
				onInstanceVerified();
			}
			else {
				//if they don't actually chose to go into the instance
				finish();
			}
		}
		else if(requestCode == REQUEST_CODE_CONTACT_CAPTURE){
			// After contact capture the main screen opens whatever the result code.
			showMain();
		}
		else if(requestCode == REQUEST_CODE_TERMS_OF_USE){
			//if the terms were declined, close; otherwise onResume continues the launch
			if(resultCode != RESULT_OK){
				finish();
			}
		}
		else if(requestCode == REQUEST_EXTERNAL_STORAGE){
			// Coming back from app settings runs the permission check again, which either
			// continues startup or asks again.
			verifyStoragePermissions(this);
		}
	}

	protected void onInstanceVerified(){
		// Set first, so an onResume that follows, for example on return from contact capture or
		// the main screen launch, cannot start the workflow again.
		setInitialInstanceSet(true);

		try{
			UrbanAirshipUtils.setupUrbanAirship(getApplication(), getSettings());
			UrbanAirshipUtils.registerCurrentInstance(getSettings());
		}
		catch(Exception e1){
			// A failure in push messaging setup only shows a toast and does not stop the launch.
			Toast.makeText(this, "Warning:  Urban Airship is not set up correctly.  Push messaging will not work.  Please check the logs.", Toast.LENGTH_LONG).show();
			e1.printStackTrace();
		}

		//if contact capture is configured, launch it here
		if(SeedPreferences.hasFlag(GeneralSettingsFlags.ContactCaptureEnabled) && !getSettings().getBoolean("ContactCaptureActivity.FirstShown", false) && SeedUtils.isConnected(SplashActivity.this)){
			openContactCapture();
		}
		else{
			showMain();
		}
	}

	/**
	 * Finds a database file from an earlier version, copies its user data, notes and map pins into
	 * the new database, then deletes the old file.
	 */
	protected void copyOldData(DBHelper currentDBHelper){
		SQLiteDatabase newDB = currentDBHelper.getWritableDatabase();
		int currentDBVersion = EventApplication.getDatabaseVersion(getBaseContext());
		int oldDBVersion = currentDBVersion;
		String DB_NAME;
		DBHelper dbHelpTemp;

		// Versions go down by 100 from the current one, stopping at the first file that exists or
		// once the version is below zero. Example: current version 300 checks <eventID>_200, _100,
		// _0 and then _-100. A current version of 0 checks only <eventID>.sqlite.
		if(oldDBVersion != 0){
			do {
				oldDBVersion -= 100;

				DB_NAME = String.format("%1$s_%2$s.sqlite", EventApplication.getClientEventID(), oldDBVersion);
				dbHelpTemp = new DBHelper(SplashActivity.this, EventApplication.getClientEventID(), oldDBVersion);
			} while(dbHelpTemp.checkDatabase() == false && oldDBVersion >= 0);

		} else {
			DB_NAME = String.format("%1$s.sqlite", EventApplication.getClientEventID());
			dbHelpTemp = new DBHelper(SplashActivity.this, EventApplication.getClientEventID());
		}
		Log.e("AppUpdate", "Old DB Name: " + DB_NAME + ", New DB Version: " + currentDBVersion);

		// Global settings are cleared and data copied only when an old file exists; otherwise
		// nothing changes.
		if(dbHelpTemp.checkDatabase()) {
			Log.e("AppUpdate", "Old DB Exists: " + DB_NAME);
			SeedPreferences.Editor e = SeedPreferences.getGlobalSettings(this).edit();
			// Clear the global settings of old values.
			e.clear().commit();
			// Set the new skin name as the default.
			SeedPreferences.setSelectedSkin(this, EventApplication.getClientEventID());
			// Attempt to create the Old database so we can proceed with copying.
			try {
				dbHelpTemp.createDataBase();
			} catch (SQLiteException ioe) {
				Log.e("DBHelper", "Old database not found. No data copied");
				return;
			} catch (IOException ioe) {
				Log.e("DBHelper", "Old database not found. No data copied");
				return;
			}
			String FIRST_DB_PATH = getDatabasePath(dbHelpTemp.getDatabaseName()).getPath();

			// Attaching the old file lets one statement per table copy rows across. SELECT *
			// depends on the old tables having these columns in this order.
			newDB.execSQL("ATTACH DATABASE '" + FIRST_DB_PATH + "' AS tempDb");

			newDB.execSQL("INSERT INTO main.UserData(_id, ParentID, ParentType, ParentTypeIndex, Favorite, Like, Rating, Vote) SELECT * FROM tempDb.UserData");
			newDB.execSQL("INSERT INTO main.Notes(_id, ParentID, ParentType, Name, Note) SELECT * FROM tempDb.Notes");
			newDB.execSQL("INSERT INTO main.MapPins(_id, FlagID, MapID, Name, Latitude, Longitude) SELECT * FROM tempDb.MapPins");

			// Detach the DB
			newDB.execSQL("DETACH tempDb");

			dbHelpTemp.close();

			// Delete the Old Database since there is no way the user needs it after that.
			deleteDatabase(dbHelpTemp.getDatabaseName());
		}
	}

	public boolean isSkinsReady(){
		return mSkinsReady;
	}

	public void setSkinsReady(boolean isComplete){
		mSkinsReady = isComplete;
	}

	public boolean isAssetsReady(){
		return mAssetsReady;
	}

	public void setAssetsReady(boolean isComplete){
		mAssetsReady = isComplete;
	}

	public boolean isDatabaseReady(){
		return mDatabaseReady;
	}

	public void setDatabaseReady(boolean isComplete){
		mDatabaseReady = isComplete;
	}

	public boolean isInitialInstanceSet(){
		return mInitialInstanceSet;
	}

	public void setInitialInstanceSet(boolean isInitialInstanceSet){
		mInitialInstanceSet = isInitialInstanceSet;
	}

	public boolean isActivityResumed(){
		return mActivityResumed;
	}

	public void setActivityResumed(boolean isResumed){
		mActivityResumed = isResumed;
	}

	/**
	 * Holds the installation ID or its fallback label, which onStart uses as the analytics user
	 * ID.
	 */
	public String getID(){
		return mID;
	}

	public void setID(String iD){
		mID = iD;
	}
}
