/*
 * Runs a beacon creation task on a background thread and passes the resulting beacon list to a
 * callback on the main thread. GimbalService uses it to feed its beacon manager.
 */
package com.obvavia.eddieherr.gimbal;

import android.os.AsyncTask;

import com.obvavia.eddieherr.gimbal.interfaces.BeaconCreationTask;
import com.obvavia.eddieherr.gimbal.interfaces.OnBeaconDataReadyCallback;
import com.obvavia.eddieherr.gimbal.models.CTBeacon;

import java.util.ArrayList;

public class PopulateBeaconDataAsync extends AsyncTask<Void, Void, ArrayList<CTBeacon>>
{
    private final BeaconCreationTask task;
    private final OnBeaconDataReadyCallback callback;

    public PopulateBeaconDataAsync( BeaconCreationTask task, OnBeaconDataReadyCallback callback )
    {
        this.task = task;
        this.callback = callback;
    }

    @Override
    protected ArrayList<CTBeacon> doInBackground( Void... v )
    {
        ArrayList<CTBeacon> beacons = new ArrayList<>();
        // The task gets an empty list to fill; its return value is what gets delivered.
        return task.create( beacons );
    }

    @Override
    protected void onPostExecute( ArrayList<CTBeacon> beacons ) {
        // Runs on the main thread after doInBackground finishes.
        callback.onBeaconDataReady( beacons );
    }
}
