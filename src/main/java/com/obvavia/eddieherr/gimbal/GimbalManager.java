package com.obvavia.eddieherr.gimbal;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.obvavia.eddieherr.R;
import com.obvavia.eddieherr.activities.CTBeaconDialogActivity;
import com.obvavia.eddieherr.ctcontrols.components.CTComponentButton;
import com.obvavia.eddieherr.ctcontrols.components.CTComponentImage;
import com.obvavia.eddieherr.ctcontrols.components.CTComponentText;
import com.obvavia.eddieherr.ctcontrols.containers.CTContainerClear;
import com.obvavia.eddieherr.ctcontrols.containers.CTContainerModal;
import com.obvavia.eddieherr.dispatch.URIRouter;
import com.obvavia.eddieherr.util.ColorUtils;
import com.obvavia.eddieherr.util.SeedPreferences;
import com.obvavia.eddieherr.util.StringUtils;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Static holder for beacon dialog and notification state. mContext is whatever activity
 * setCurrentActivity last received, and the static displayModal(Bundle) and toastAndLogError both
 * draw on it.
 */
public class GimbalManager {

	public static final String BEACON_BUNDLE_DATA = "BeaconData";
	public static final String CONTENT_KEY = "com.obvavia.eddieherr";
	static Context mContext;
	/**
	 * Maps beacon id to whether its modal is open. An id with no entry reads as not showing in
	 * isDialogShowing(int).
	 */
	private static HashMap<Integer,Boolean> dialogMap = new HashMap<>();
	static boolean isready = false;
	Context mAppContext;
	public static String returnactivity = "";

	private static boolean isDialogShowing = false;
	private static boolean isPushMessageShowing = false;
	private static boolean inTestMode = false; // Used for testing

	// Keys for shared preferences
	private final String PREF_FILE = "gimbal.manager";
	private final String DIALOG_KEY = "has.dialog.shown";

	public GimbalManager(Context ctx) {
		this.mAppContext = ctx;
	}

	/**
	 *  Simple builder that constructs the notification for the push message
	 */
	public static int displayNotification( final Context context,
										   Bundle extras ){

		// Retrieve beacons info
		String name = extras.getString("BeaconName");
		String pushmessage = extras.getString("BeaconPushMessage");
		// getInt returns 0 when "BeaconID" is absent, so beacons with no id share request code and
		// notification id 0.
		int id = extras.getInt("BeaconID");

		// Set default image id
		int icon = R.drawable.icon;

		// Set the time
		long when = System.currentTimeMillis();

		// Build the notification using the support library builder, more backwards compatible
		NotificationCompat.Builder builder =
				new NotificationCompat.Builder( context )
						.setSmallIcon( icon )
						.setContentTitle( name )
						.setContentText( pushmessage );

		// Creates and builds the intent needed to launch the dialog
		Intent resultIntent = new Intent( context, CTBeaconDialogActivity.class );
		// The whole beacon bundle rides along so CTBeaconDialogActivity can rebuild the modal from
		// the same keys.
		resultIntent.putExtra(BEACON_BUNDLE_DATA, extras );
		// SINGLE_TOP reuses a dialog activity already on top instead of stacking a second copy.
		resultIntent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Pending intent that opens the dialog activity
		PendingIntent resultPendingIntent =
				PendingIntent.getActivity(
						context,
						id,
						resultIntent,
						PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT
				);
		// The beacon id is the request code, so each beacon gets its own PendingIntent.
		// FLAG_ONE_SHOT lets each one fire once, and FLAG_UPDATE_CURRENT gives it the newest extras.
		builder.setContentIntent( resultPendingIntent );

		// Marks a push message as showing
		setIsPushMessageShowing(true);

		Notification notification = builder.build();

		// Removed from the notification bar when the user clicks it
		notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;

		// Reusing the beacon id as the notification id replaces an earlier notification for the
		// same beacon rather than adding another.
		notificationManager.notify( id, notification);
		return id;
	}

	/**
	 *  Receives the data from the notification has been selected and launches the proper modal window
	 */
	public static void displayModal(final Context context,
									final Bundle extras, DialogInterface.OnDismissListener dismissListener, View.OnClickListener buttonListener){

		// Retrieve beacons info
		String title = extras.getString("BeaconName");
		// Marked open before the modal is built. The dismiss and button handlers below set it back
		// to false, but a caller-supplied listener has to do that itself.
		final int beaconId = extras.getInt("BeaconID");
		dialogMap.put(beaconId, true);
		final String dispatchURI = extras.getString("BeaconURI");
		final String description = extras.getString("BeaconDescription");
		final String imagename = extras.getString("BeaconImageName");
		setIsDialogShowing(true);
		setIsPushMessageShowing(false);

		final String actiontext = extras.getString("BeaconActionText");

		// Both colors fall back to the setting string "0" when the key is missing, and
		// parseColorSetting turns that into the color used.
		int titleheader = ColorUtils.parseColorSetting( SeedPreferences.getSettings( context ).getString("BPrimaryContentBackgroundColor", "0") );
		int contentbackground = ColorUtils.parseColorSetting( SeedPreferences.getSettings( context ).getString("BSecondaryContentBackgroundColor","0"));

		// Creates modal
		final CTContainerModal modal = new CTContainerModal( context, title );

		modal.setTitleBackgroundColor(titleheader);
		modal.setBackgroundColor(contentbackground);

		// Resets the dialog state on dismiss unless a listener is given
		if (dismissListener != null)
			modal.setOnDismissListener( dismissListener );
		else
			modal.setOnDismissListener( new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss( DialogInterface dialog ) {
					dialogMap.put(beaconId, false);
					setIsDialogShowing( false );
				}
			} );

		final CTContainerClear clrCTR = new CTContainerClear( context, modal.getBodyContainer() );
		modal.getBodyContainer().addView( clrCTR );

		// Adds text description
		final CTComponentText cmpTxt = new CTComponentText( context, clrCTR );
		cmpTxt.setText( description );
		clrCTR.addView( cmpTxt );

		// Adds Image
		final CTContainerClear clrCTR1 = new CTContainerClear( context, modal.getBodyContainer() );
		modal.getBodyContainer().addView( clrCTR1 );
		final CTComponentImage compImg = new CTComponentImage( context, clrCTR1, imagename, false );
		clrCTR1.addView( compImg );

		// The action button appears only when there is a dispatch URI. With no action text it
		// reads "GO!".
		if ( !StringUtils.isNullOrEmpty( dispatchURI )){

			final CTContainerClear clrCTR2 = new CTContainerClear( context, modal.getBodyContainer() );
			modal.getBodyContainer().addView( clrCTR2 );

			// Adds the Button
			final CTComponentButton compBtn = new CTComponentButton( context, clrCTR2 );
			if ( !StringUtils.isNullOrEmpty( actiontext )){
				compBtn.setText(actiontext);
			} else {
				compBtn.setText("GO!");
			}

			if (buttonListener != null){
				compBtn.setOnClickListener( buttonListener );
			} else {
				compBtn.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick( View v ) {

						dialogMap.put(beaconId, false);
						setIsDialogShowing( false );
						// logDispatchFlurry reads the message and URI under these keys
						extras.putString( "description", description );
						extras.putString( "dispatchURI", dispatchURI );
						logDispatchFlurry( extras );

						// Launch new Activity
						modal.dismiss();
						// Assumes context is an Activity. With any other Context this cast throws
						// ClassCastException.
						URIRouter.launchClassByUri( (Activity) context, context, SeedPreferences.getSettings( context ), null, "", dispatchURI );
					}
				} );
			}

			clrCTR2.addView( compBtn );
		}

		// Close the notification bar
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel( beaconId );

		// Launches dialog
		modal.show();
	}

	/**
	 * Uses the static mContext, so setCurrentActivity must have been called with a live activity
	 * first, or the modal is built on null.
	 */
	public static void displayModal(final Bundle extras){
		displayModal(mContext, extras, null, null);
	}

	/**
	 * Tells whether the manager is ready
	 * @return isready
	 */
	public static boolean isReady(){
		return isready;
	}

	public void setCurrentActivity(Activity activity) {
		mContext = activity;
		if (mContext != null && mContext instanceof Activity) {
			// Keeps only the simple class name and prefixes the activities package, for example
			// ".activities.MainActivity".
			returnactivity = "com.obvavia.eddieherr.activities."
					+ getActivityName(activity);
		}
	}

	public void toastAndLogError(String errorMessage) {
		if (errorMessage == null) {
			errorMessage = "Received an unexpected error with a null message";
		}

		Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
		Log.e("GIMBAL", errorMessage);
	}

	// Starts the gimbal service
	public void startBackgroundService(){
		Intent gimbalServiceIntent;
		gimbalServiceIntent = new Intent(mAppContext, GimbalService.class);
		// Both start and stop build the same component and action, so stopService targets the
		// instance that start launched.
		gimbalServiceIntent.setAction("com.obvavia.eddieherr" + ".COMPANY_SERVICE");
		mAppContext.startService(gimbalServiceIntent);

	}

	public void stopBackgroundService(){
		Intent gimbalServiceIntent;
		gimbalServiceIntent = new Intent(mAppContext, GimbalService.class);
		gimbalServiceIntent.setAction("com.obvavia.eddieherr" + ".COMPANY_SERVICE");

		// Starts the service before stopping it
		mAppContext.startService(gimbalServiceIntent);
		mAppContext.stopService(gimbalServiceIntent);
	}

	private String getActivityName(Activity activity)
	{
		// Splits on runs of dots and keeps the last piece, for example "a.b.MainActivity" gives
		// "MainActivity".
		String[] args = activity.getComponentName().getClassName().split("[.]+");
		return args[args.length - 1];
	}

	/**
	 *  Dissects a bundle that contain a gimbal beacon and logs it through flurry
	 */
	public static void logDispatchFlurry( Bundle bundle ){
		Map<String, String> log = new HashMap<String, String>();

		// Create flurry log event name
		String logname = "Beacon Dispatch Pressed";

		// Missing int keys read as "0" and missing string keys are stored as null values.
		String beaconId = String.valueOf( bundle.getInt( "ID" ));
		String identifier = bundle.getString( "Identifier" );
		String groupId = String.valueOf( bundle.getInt( "GroupId" ));
		String description = bundle.getString( "description" );
		String dispatchuri = bundle.getString( "dispatchURI" );
		log.put( "Beacon ID", beaconId );
		log.put( "Beacon Identifier", identifier );
		log.put( "Beacon Group ID", groupId );
		log.put( "Beacon Message", description );
		log.put( "Dispatch URI", dispatchuri );

		FlurryAgent.logEvent( logname, log );
	}

	/**
	 * Stores whether or not the permission dialog has shown
	 */
	private void setDialogHasShown(boolean hasShown) {
		// Shared preferences
		SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		// Sets the shown value
		editor.putBoolean(DIALOG_KEY, hasShown);
		// commit writes synchronously and blocks until the write finishes.
		editor.commit();
	}

	/**
	 * Returns whether or not the permission dialog has shown
	 */
	private boolean hasPermissionDialogShown() {
		// Shared preferences
		SharedPreferences preferences = mContext.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
		return preferences.getBoolean(DIALOG_KEY, false);
	}

	public static boolean isDialogShowing(){
		return isDialogShowing;
	}

	public static void setIsPushMessageShowing( boolean isShowing ) {
		isPushMessageShowing = isShowing;
	}

	public static void setIsDialogShowing( boolean isShowing ){
		isDialogShowing = isShowing;
	}

	public static void setIsInTestMode( boolean mode ){
		inTestMode = mode;
	}

	public static boolean isInTestMode(){
		return inTestMode;
	}

	public static boolean isDialogShowing( int id ) {
		// The null check comes before the Boolean is unboxed, so an unknown id returns false
		// instead of throwing.
		return dialogMap.size() > 0 && dialogMap.get( id ) != null && dialogMap.get( id );
	}
}
