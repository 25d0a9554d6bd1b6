/*
 * Shows the beacon opt-in screen, styled from the selected skin's cached images, and turns beacon
 * monitoring on or off depending on the user's choice. Enabling needs the fine location
 * permission. If it is missing, the system prompt is shown, and a denial offers a jump to the
 * app's settings page; returning from that page also ends in enableGimbal. Both choices record
 * that the opt-in was shown, save beacons_selected and close the screen. When Gimbal setup throws,
 * beacons_need_setup is saved and GimbalService is restarted so that its onCreate finishes the
 * setup.
 */
package com.obvavia.eddieherr.gimbal;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obvavia.eddieherr.R;
import com.obvavia.eddieherr.SettingNames;
import com.obvavia.eddieherr.drawables.LogoImageView;
import com.obvavia.eddieherr.util.ColorUtils;
import com.obvavia.eddieherr.util.FileUtils;
import com.obvavia.eddieherr.util.SeedPreferences;
import com.obvavia.eddieherr.util.SeedUtils;
import com.gimbal.android.CommunicationManager;
import com.gimbal.android.Gimbal;
import com.gimbal.android.PlaceManager;

import java.io.FileInputStream;
import java.io.IOException;

public class GimbalOptInActivity extends Activity {
    /**
     * Id to identify a location permission request.
     */
    private static final int REQUEST_LOCATION_CODE = 1;

    /**
     * Permissions required to start for location functionality.
     */
    private static String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optin);

        // Format template for files in the selected skin's cache folder. The %1$s placeholder is
        // later filled with a file name such as back_menu.png or menu_logo.png.
        String skinPath = FileUtils.getCacheDirectory(this, "skins", false, true).getPath() +
                "/" + SeedPreferences.getSelectedSkin(this) + "/%1$s";

        Resources resources = getResources();
        View root = findViewById(R.id.optin_root);
        root.setBackgroundDrawable(new BitmapDrawable(resources, String.format(skinPath, "back_menu.png")));

        LogoImageView logo = findViewById(R.id.optin_main_logo);
        String logoPath = String.format(skinPath, "menu_logo.png");
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the image size is read into options, so outHeight is known without decoding the
            // whole bitmap.
            options.inJustDecodeBounds = true;
            FileInputStream logoStream = new FileInputStream(logoPath);
            BitmapFactory.decodeStream(logoStream, null, options);
            logoStream.close();
            // Full width, with the height taken from the logo's pixel height as scaled by
            // SeedUtils.getScaledSkinDimension.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, SeedUtils.getScaledSkinDimension(options.outHeight, this));
            logo.setLayoutParams(lp);
            logo.setImageDrawable(new BitmapDrawable(getResources(), logoPath));
            logo.setVisibility(View.VISIBLE);
        } catch (IOException e) {
            // A missing or unreadable logo file lands here. INVISIBLE hides the logo but keeps its
            // space in the layout.
            logo.setVisibility(View.INVISIBLE);
        }

        Button enableButton = findViewById(R.id.get_started);
        enableButton.setTextColor(ColorUtils.parseColorSetting(SeedPreferences.getSettings(this).getString("CellHeaderColor", "#000000")));
    }

    /**
     * Enables Gimbal module on button press
     */
    public void onEnableClicked(View view){
        // Only fine location is checked, although both location permissions are requested below.
        int permissionCheck = ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION );
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives later in onRequestPermissionsResult under REQUEST_LOCATION_CODE.
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_LOCATION,
                    REQUEST_LOCATION_CODE);
        }else{
            enableGimbal();
        }
    }

    private void enableGimbal(){
        // Recorded before setup, so the opt-in counts as shown even if the setup below throws.
        GimbalDAO.setOptInShown(getApplicationContext());
        // Set up Gimbal
        try {
            PlaceManager.getInstance().startMonitoring();
            CommunicationManager.getInstance().startReceivingCommunications();
            SeedPreferences.getSettings(this).edit().putBoolean("beacons_selected", true).commit();

            // No GCM sender id is configured
            String gcmSenderId = null;
            // With a null sender id, registerForPush does nothing.
            registerForPush(gcmSenderId);
        } catch (Exception e) {
            // Any setup exception is deferred to GimbalService, which reads this flag in onCreate.
            // The flag is committed before the restart so the new instance sees it.
            SeedPreferences.getSettings(this).edit().putBoolean("beacons_need_setup", true).commit();

            // Restart the gimbal service so it performs the pending setup
            stopService(new Intent(this, GimbalService.class));
            // Stopping first means startService creates a new instance, so onCreate runs again; on
            // an already running service, startService only calls onStartCommand.
            startService(new Intent(this, GimbalService.class));
        }

        // Reached on success and on failure, so the screen always closes after an enable attempt.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // grantResults[0] belongs to ACCESS_FINE_LOCATION, the first entry of
        // PERMISSIONS_LOCATION. An empty array is treated as a denial.
        if (requestCode == REQUEST_LOCATION_CODE) {
            // Request for location permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted.
                enableGimbal();
            } else {
                // Permission request was denied.
                SeedUtils.showGenericDialogTwoButtons(this, "Permission Required",
                        String.format(getString(R.string.permission_required), "Location",
                                getString(R.string.app_name)), "Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the Settings button leads anywhere; Cancel has no listener,
                                // so the screen stays open.
                                goToSettings();
                            }
                        }, "Cancel", null);
            }
        }
    }

    private void goToSettings() {
        Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
        myAppSettings.setFlags(0);
        // Reusing REQUEST_LOCATION_CODE lets onActivityResult recognise the return from the
        // settings page.
        startActivityForResult(myAppSettings, REQUEST_LOCATION_CODE);
    }

    //handle result of the goToSettings request
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check if this was our arbitrary request code
        if (requestCode == REQUEST_LOCATION_CODE) {
            // Runs whatever the resultCode is, so coming back from settings always leads to
            // enableGimbal.
            enableGimbal();
        }
    }

    private void registerForPush(String gcmSenderId) {
        if (gcmSenderId != null) {
            Gimbal.registerForPush(gcmSenderId);
        }
    }

    /**
     * Dismisses Gimbal opt in screen on button press
     */
    public void onNotNowClicked(View view){
        // Recorded in the same way as on enable, so "Not Now" also keeps the opt-in from being
        // shown again.
        GimbalDAO.setOptInShown(getApplicationContext());

        // Stop monitoring places since the user said "Not Now"
        PlaceManager.getInstance().stopMonitoring();
        // Saved synchronously with commit before the screen finishes.
        SeedPreferences.getSettings(this).edit().putBoolean("beacons_selected", false).commit();
        finish();
    }

    /**
     * Opens the Privacy Policy URL
     */
    public void onPrivacyPolicyClicked(View view){
        // With no PrivacyPolicyURL setting, an empty Uri is passed to ACTION_VIEW.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SeedPreferences.getSettings(this).getString("PrivacyPolicyURL", ""))));
    }

    /**
     * Opens the Terms of Service URL
     */
    public void onTermsOfServiceClicked(View view){
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SeedPreferences.getSettings(this).getString(SettingNames.TOU_URL, ""))));
    }
}
