/*
 * Background service that connects Gimbal place and communication callbacks to the app's beacon
 * pipeline and keeps a saved log of recent Gimbal events. Without fine location permission,
 * onCreate only resets the opt-in state. With it, onCreate sets the API key, builds a
 * CTBeaconManager from a pre-process task, a notification rule and a post-process task, loads
 * beacon data into that manager in the background, and registers listeners. Visits and sightings
 * go to the beacon manager, whose positive results become a modal dialog or a system notification
 * through GimbalManager. A setup left pending by the opt-in screen is completed here.
 */
package com.obvavia.eddieherr.gimbal;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.obvavia.eddieherr.EventApplication;
import com.obvavia.eddieherr.gimbal.factories.BeaconCreationTaskFactory;
import com.obvavia.eddieherr.gimbal.factories.NotificationRuleFactory;
import com.obvavia.eddieherr.gimbal.factories.PostProcessTaskFactory;
import com.obvavia.eddieherr.gimbal.interfaces.BeaconNotificationListener;
import com.obvavia.eddieherr.gimbal.interfaces.BeaconNotificationRule;
import com.obvavia.eddieherr.gimbal.interfaces.BeaconPostProcessTask;
import com.obvavia.eddieherr.gimbal.interfaces.BeaconPreProcessTask;
import com.obvavia.eddieherr.gimbal.interfaces.IBeaconManager;
import com.obvavia.eddieherr.gimbal.interfaces.OnBeaconDataReadyCallback;
import com.obvavia.eddieherr.gimbal.preprocesstasks.ResetPromptCountsIfNeeded;
import com.obvavia.eddieherr.util.SeedPreferences;
import com.gimbal.android.BeaconSighting;
import com.gimbal.android.Communication;
import com.gimbal.android.CommunicationListener;
import com.gimbal.android.CommunicationManager;
import com.gimbal.android.Gimbal;
import com.gimbal.android.PlaceEventListener;
import com.gimbal.android.PlaceManager;
import com.gimbal.android.Push;
import com.gimbal.android.Visit;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class GimbalService extends Service {
    /**
     * Upper bound on the saved event log; addEvent trims the log to stay within it.
     */
    private static final int MAX_NUM_EVENTS = 100;

    /**
     * Newest event first. Loaded from GimbalDAO in onCreate and written back after each addEvent.
     */
    private LinkedList<GimbalEvent> events;
    private CommunicationListener communicationListener;

    private Context mServiceContext;

    private IBeaconManager beaconManager;

    private PlaceEventListener placeEventListener;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        mServiceContext = this;

        events = new LinkedList<>(GimbalDAO.getEvents(getApplicationContext()));

        int permissionCheck = ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION );
        // Without permission, no listeners or beacon manager are set up, and the fields stay null.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            GimbalDAO.setOptInNotShown( getApplicationContext() );

            // Lets the opt in be shown again
            SeedPreferences.getSettings( this ).edit().putBoolean( "beacons_selected", false ).commit();

        } else {

            // Set up Gimbal in the service so it keeps running in the background
            String apiKey = SeedPreferences.getSettings(mServiceContext).getString("AndroidBeaconAPIKey", "");
            // The key comes from the app settings, with an empty string if none is stored.
            Gimbal.setApiKey(getApplication(), apiKey);

            BeaconPreProcessTask preTask = ResetPromptCountsIfNeeded.getInstance();
            BeaconNotificationRule notificationRule = NotificationRuleFactory.getInstance().assembleNotificationRule();
            // Built with the activity context last given to GimbalManager.setCurrentActivity, not
            // with this service.
            BeaconDbInteractor beaconDbInteractor = BeaconDbInteractor.getInstance( GimbalManager.mContext );
            BeaconPostProcessTask postTask = PostProcessTaskFactory.getInstance( beaconDbInteractor ).getPostProcessTask();

            // The manager runs the pre-process task, checks the notification rule and then runs
            // the post-process task; its outcome comes back through the listener below.
            beaconManager = CTBeaconManager.getInstance( preTask, postTask, notificationRule );
            beaconManager.addOnResultListener( new BeaconNotificationListener() {
                @Override
                public void onResult( boolean result, Bundle extras ) {
                    Log.i("Gimbal", "New Gimbal event with result = " + result);

                    boolean showDialog = extras.getBoolean("BeaconISShowDialog");
                    // A false result shows nothing. A true result shows a dialog only when the app
                    // is visible and the beacon asks for one; every other case gets a
                    // notification.
                    if ( result ) {
                        if ( EventApplication.isApplicationVisible() == true
                                && showDialog ) {
                            // Case: Application is in front, show a dialog
                            GimbalManager.displayModal( extras );
                        } else {
                            // Case: Application is not in front, handle notification
                            GimbalManager.displayNotification(
                                    mServiceContext,
                                    extras );
                        }
                    }
                }
            } );
            // Beacon data is created off the main thread and handed to beaconManager when ready.
            // This cast needs the manager to also implement OnBeaconDataReadyCallback, or it
            // throws ClassCastException.
            new PopulateBeaconDataAsync( BeaconCreationTaskFactory.getInstance( beaconDbInteractor ).
                    getCreationTask(),
                    ( OnBeaconDataReadyCallback ) beaconManager )
                    .execute();
            placeEventListener = new PlaceEventListener() {
                @Override
                public void onVisitStart(Visit visit) {
                    // Each callback first logs the event with the time that Gimbal reports, then
                    // forwards the visit to the beacon manager.
                    addEvent(new GimbalEvent(GimbalEvent.TYPE.PLACE_ENTER, visit.getPlace().getName(), new Date(visit.getArrivalTimeInMillis())));
                    beaconManager.handleVisitStart( visit );
                }

                @Override
                public void onVisitEnd(Visit visit) {
                    addEvent(new GimbalEvent(GimbalEvent.TYPE.PLACE_EXIT, visit.getPlace().getName(), new Date(visit.getDepartureTimeInMillis())));
                    beaconManager.handleVisitEnd( visit );
                }

                @Override
                public void onBeaconSighting(BeaconSighting sighting, List<Visit> visits) {
                    addEvent(new GimbalEvent(GimbalEvent.TYPE.BEACON_SIGHTING, sighting.getBeacon().getName(), new Date(sighting.getTimeInMillis())));
                    // Uses only the first visit; a sighting outside any visit is only recorded.
                    if ( !visits.isEmpty() ) {
                        beaconManager.handleBeaconSighting( visits.get( 0 ) );
                    }
                }
            };
            PlaceManager.getInstance().addListener(placeEventListener);

            communicationListener = new CommunicationListener() {
                @Override
                public Collection<Communication> presentNotificationForCommunications(Collection<Communication> communications, Visit visit) {
                    // Only logs each communication and returns the same collection it received.
                    for (Communication communication : communications)
                        addEvent(new GimbalEvent(GimbalEvent.TYPE.COMMUNICATION_PRESENTED, communication.getTitle(), new Date(communication.getDeliveryDate())));
                    return communications;
                }

                @Override
                public Collection<Communication> presentNotificationForCommunications(Collection<Communication> communications, Push push) {
                    for (Communication communication : communications)
                        addEvent(new GimbalEvent(GimbalEvent.TYPE.COMMUNICATION_PRESENTED, communication.getTitle(), new Date(communication.getDeliveryDate())));
                    return communications;
                }


                @Override
                public void onNotificationClicked(List<Communication> communications) {
                    for (Communication communication : communications) {
                        // The click has no timestamp of its own, so the current time is used.
                        addEvent(new GimbalEvent(GimbalEvent.TYPE.NOTIFICATION_CLICKED, communication.getTitle(), new Date()));
                    }
                }
            };
            CommunicationManager.getInstance().addListener(communicationListener);

            // Finishes a setup that failed in the opt in screen
            if ( SeedPreferences.getSettings(this).getBoolean("beacons_need_setup", false)){
                // Repeats the steps from the opt-in screen's enableGimbal that had thrown. The
                // flag is cleared in the same commit, so the setup runs only once.
                PlaceManager.getInstance().startMonitoring();
                CommunicationManager.getInstance().startReceivingCommunications();
                SeedPreferences.getSettings(this).edit().putBoolean("beacons_selected", true).putBoolean("beacons_need_setup", false).commit();

                // No GCM sender id is configured
                String gcmSenderId = null;
                if (gcmSenderId != null) {
                    Gimbal.registerForPush(gcmSenderId);
                }
            }
        }
    }

    /**
     * Trims from the tail until there is room, then adds at the head. For example, at 100 events
     * one is removed and the new one added, so the log stays at 100. The whole list is saved on
     * every call.
     */
    private void addEvent(final GimbalEvent event) {
        while (events.size() >= MAX_NUM_EVENTS)
            events.removeLast();
        events.add(0, event);
        GimbalDAO.setEvents(getApplicationContext(), events);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Asks the system to recreate the service after it is killed, which runs onCreate again
        // and registers the listeners anew.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {

        // Listeners are only removed when no setup is pending
        if ( !SeedPreferences.getSettings(this)
                .getBoolean("beacons_need_setup", false ) ) {
            // Skipped while a setup is still pending; in that case the listeners stay registered
            // with the Gimbal managers.
            PlaceManager.getInstance().removeListener(placeEventListener);
            CommunicationManager.getInstance().removeListener(communicationListener);
        }

        super.onDestroy();
    }

}
