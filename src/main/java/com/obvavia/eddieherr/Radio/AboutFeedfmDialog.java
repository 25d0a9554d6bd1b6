/*
 * Builds a white modal dialog that shows a logo image above the about text from resources, colored
 * by the stored TextColor setting.
 */
package com.obvavia.eddieherr.Radio;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import com.obvavia.eddieherr.R;
import com.obvavia.eddieherr.SettingNames;
import com.obvavia.eddieherr.ctcontrols.components.CTComponentImage;
import com.obvavia.eddieherr.ctcontrols.components.CTComponentText;
import com.obvavia.eddieherr.ctcontrols.containers.CTContainerModal;
import com.obvavia.eddieherr.enums.DataType;
import com.obvavia.eddieherr.util.ColorUtils;
import com.obvavia.eddieherr.util.SeedPreferences;

public class AboutFeedfmDialog extends CTContainerModal {

    SeedPreferences mSettings;
    Context mContext;
    CTComponentImage mAboutImage;
    CTComponentText mAbout;

    public AboutFeedfmDialog(Context context, DataType dataType, SeedPreferences settings, String skin, String titleName) {

        super(context, titleName);

        mSettings = settings;
        mContext = context;

        // setup reads mSettings and mContext, so it must run after both are assigned.
        setup();
    }


    public void setup() {
        setBackgroundColor(Color.WHITE);

        mAboutImage = new CTComponentImage(mContext, getBodyContainer(), "feedfm_logo.png", true);
        addView(mAboutImage);

        mAbout = new CTComponentText(mContext, getBodyContainer());
        mAbout.setText(R.string.about_feed);
        mAbout.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // When no TextColor is stored, the literal FFFF49E6 is passed to
        // ColorUtils.parseColorSetting instead.
        mAbout.setTextColor(ColorUtils.parseColorSetting(mSettings.getString(SettingNames.TEXT_COLOR, "FFFF49E6")));
        addView(mAbout);

    }
}
