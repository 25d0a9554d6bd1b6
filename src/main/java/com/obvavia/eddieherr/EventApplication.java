/*
 * Starts app-wide services when the process launches and keeps static state that other code reads
 * through static getters: the application instance as a Context, a client event ID, a lazily
 * loaded database version, a visibility flag and one GimbalManager. onCreate starts crash
 * reporting, then image loading and push setup, then sets the default event ID, and last creates
 * the manager and hands it to the lifecycle callbacks. getContext and getGimbalManager return null
 * until onCreate has run.
 */
package com.obvavia.eddieherr;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.multidex.MultiDexApplication;

import com.obvavia.eddieherr.gimbal.GimbalManager;
import com.obvavia.eddieherr.util.FileUtils;
import com.obvavia.eddieherr.util.SeedPreferences;
import com.obvavia.eddieherr.util.UrbanAirshipUtils;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(
        formKey = "",
        formUri = "http://www.bugsense.com/api/acra?api_key=YOUR_API_KEY",
        mode = ReportingInteractionMode.TOAST,
        resToastText = R.string.crash_toast_text
)
public class EventApplication extends MultiDexApplication {
    private static EventApplication mInstance = null;
    private static GimbalManager mGimbalManager;
    private static String mClientEventID = "";
    private static int mDatabaseVersion = -1;
    private static boolean applicationVisible = false;

    @Override
    public void onCreate() {
        Context context = getApplicationContext();
        // Crash reporting is set up before super.onCreate and only when this process's name equals
        // the package name, so any other process of the app skips it.
        if (isProcess(context.getPackageName())) {
            ACRA.init(this);
        }
        super.onCreate();
        mInstance = this;
        setUpImageLoader();
        try {
            UrbanAirshipUtils.setupUrbanAirship(this, SeedPreferences.getSettings(this));
        } catch (Exception ex) {
            // Push setup failures are ignored
        }
        // setting default event id
        setClientEventID("4873");

        // Initialize the Gimbal manager
        mGimbalManager = new GimbalManager(this);

        // The callbacks share the instance that getGimbalManager returns, so the manager must
        // exist before they are registered.
        registerActivityLifecycleCallbacks(new EventApplicationLifecycle(this, mGimbalManager));
    }

    private void setUpImageLoader() {
        // Images are cached in memory and on disc and decoded as RGB_565, two bytes per pixel
        // instead of four.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

        // 1048576 bytes is 1 MiB, so this gives a 10 MiB memory cache and a 50 MiB disc cache,
        // loaded by three threads.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .threadPoolSize(3)
                .memoryCache(new UsingFreqLimitedMemoryCache(10 * 1048576))
                .discCacheSize(50 * 1048576)
                .build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * Looks for the running process with the current pid and returns true only if that entry also
     * carries processName.
     */
    protected boolean isProcess(String processName){
        ActivityManager actMgr = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appList = actMgr.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : appList) {
            if(info.pid == android.os.Process.myPid() && processName.equals(info.processName)){
                return true;
            }
        }
        return false;
    }

    public static Context getContext(){
        return mInstance;
    }

    public void setClientEventID(String value) {
        mClientEventID = value;
    }

    public static String getClientEventID() {
        return mClientEventID;
    }

    public static void setDatabaseVersion(int value) {
        mDatabaseVersion = value;
    }

    /**
     * A value of -1 means not yet loaded: the first call caches what FileUtils reads, and later
     * calls return it until setDatabaseVersion changes it; a read that yields -1 makes the next
     * call read again.
     */
    public static int getDatabaseVersion(Context context) {
        // check if database version is initialized
        if (mDatabaseVersion == -1) {
            // database version is not initialized, so
            // read database version from file
            setDatabaseVersion(FileUtils.getLatestDatabaseVersion(context));
        }
        return mDatabaseVersion;
    }

    public static boolean isApplicationVisible() {
        return applicationVisible;
    }

    public static GimbalManager getGimbalManager(){
        return mGimbalManager;
    }

    /**
     * Resume sets the flag and pause clears it, so when one activity hands over to another the
     * flag goes false and then true again.
     */
    public static void onActivityResumed(Context context, SeedPreferences settings) {
        EventApplication.applicationVisible = true;

        // update urban airship location information for regionalized push notifications
        UrbanAirshipUtils.sendUrbanAirshipLocation(settings);

    }

    public static void onActivityPaused(Context context, SeedPreferences settings) {
        EventApplication.applicationVisible = false;
    }
 }
