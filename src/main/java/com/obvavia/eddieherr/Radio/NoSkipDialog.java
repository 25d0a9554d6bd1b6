/*
 * Shows a white modal dialog with a message passed in by the caller and an OK button that closes
 * it. The message and the button each sit in their own clear container, and the text uses the
 * TextColor setting with the same FFFF49E6 fallback as AboutFeedfmDialog.
 */
package com.obvavia.eddieherr.Radio;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.obvavia.eddieherr.SettingNames;
import com.obvavia.eddieherr.ctcontrols.components.CTComponentButton;
import com.obvavia.eddieherr.ctcontrols.components.CTComponentText;
import com.obvavia.eddieherr.ctcontrols.containers.CTContainerClear;
import com.obvavia.eddieherr.ctcontrols.containers.CTContainerModal;
import com.obvavia.eddieherr.enums.DataType;
import com.obvavia.eddieherr.util.ColorUtils;
import com.obvavia.eddieherr.util.SeedPreferences;

public class NoSkipDialog extends CTContainerModal {

    SeedPreferences mSettings;
    Context mContext;
    String mShowText;
    CTComponentText mText;
    CTComponentButton mButton;

    public NoSkipDialog(Context context, DataType dataType, SeedPreferences settings, String skin, String titleName, String dialogText) {

        super(context, titleName);

        mSettings = settings;
        mContext = context;
        mShowText = dialogText;
        // setup reads mShowText, mSettings and mContext, so it runs only after all three are set;
        // the message is fixed once the dialog is built.
        setup();
    }


    public void setup() {
        setBackgroundColor(Color.WHITE);

        CTContainerClear textContainer = new CTContainerClear(mContext, getBodyContainer());
        // Each container is added to the dialog before its child is built, and the order of the
        // two container addView calls sets the order of message and button.
        addView(textContainer);

        mText = new CTComponentText(mContext, getBodyContainer());
        mText.setText(mShowText);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mText.setTextColor(ColorUtils.parseColorSetting(mSettings.getString(SettingNames.TEXT_COLOR, "FFFF49E6")));
        textContainer.addView(mText);


        CTContainerClear buttonContainer = new CTContainerClear(mContext, getBodyContainer());
        addView(buttonContainer);

        mButton = new CTComponentButton(mContext, getBodyContainer());
        mButton.setText("OK");
        mButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the anonymous listener, this names the listener, so the outer dialog is
                // reached as NoSkipDialog.this to dismiss it.
                NoSkipDialog.this.dismiss();
            }
        });
        buttonContainer.addView(mButton);
    }
}
