package com.obvavia.eddieherr;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.obvavia.eddieherr.activities.SplashActivity;
import com.obvavia.eddieherr.data.UpdateHelper;
import com.obvavia.eddieherr.gimbal.GimbalManager;

/**
 * Runs update checks when the first activity starts, tracks the current activity for the Gimbal
 * manager, and sends the user back to the splash screen if storage permission has been revoked.
 */
public class EventApplicationLifecycle implements Application.ActivityLifecycleCallbacks {

    EventApplication app;
    GimbalManager mGimbalManager;

    /**
     * Set to false here and in onActivityDestroyed, but never read or set to true in this class.
     */
    private boolean hasUpdated = false;

    public EventApplicationLifecycle(EventApplication eventApplication, GimbalManager gimbalManager) {

        app = eventApplication;
        hasUpdated = false;
        mGimbalManager = gimbalManager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

        // Updates are checked only when no activity is counted as started and storage can be
        // written, so this runs once per return to the foreground.
        if (LiveAppCounter.getCount() == 0 && ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            UpdateHelper.getInstance(activity);
            UpdateHelper.checkForUpdates(app);
        }
        LiveAppCounter.increment();
    }

    @Override
    public void onActivityResumed(Activity activity) {

        int permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The manager gets the activity even when the redirect below is about to finish it.
        mGimbalManager.setCurrentActivity(activity);

        // relaunch on the splash screen to get file permissions for writing to the sd card
        if (permission == PackageManager.PERMISSION_DENIED && activity.getClass() != SplashActivity.class) {

            Log.i("Permission Changed", "Storage permission changed! Restarting SplashActivity to get permission again");
            Intent intent = new Intent(activity, SplashActivity.class);
            activity.startActivity(intent);
            activity.finish();

        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LiveAppCounter.decrement();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

        // if the app isn't visible, then reset hasUpdated
        if (!EventApplication.isApplicationVisible()) {
            hasUpdated = false;
        }
    }

}
