/*
 * Shows one image, given either by name or as a Drawable, at full width in a transparent, untitled
 * dialog that closes on an outside touch. onCreateDialog builds the view tree from the fields that
 * the constructors set. onCreateView, which the support DialogFragment runs after the dialog
 * exists, then adjusts that dialog's window.
 */
package com.obvavia.eddieherr.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.obvavia.eddieherr.ctcontrols.components.CTComponentImage;
import com.obvavia.eddieherr.ctcontrols.containers.CTContainerClear;
import com.obvavia.eddieherr.enums.XLayoutAttribute;
import com.obvavia.eddieherr.util.SeedPreferences;

public class ImageViewDialogFragment extends DialogFragment {

	private Context mContext;
	private String mImageName;
	private Drawable mDrawable;
	private boolean mIsSkinImage;

	/**
	 * Non-default constructors hold the context and image. The system recreates the fragment
	 * through the empty one, and the image is not restored.
	 */
	public ImageViewDialogFragment() {
	}

	public ImageViewDialogFragment(Context context, SeedPreferences settings, String imageName, boolean isSkinImage) {
		this(context, settings, imageName, null, isSkinImage);
	}

	public ImageViewDialogFragment(Context context, SeedPreferences settings, String imageName, Drawable image, boolean isSkinImage) {
		mContext = context;
		mImageName = imageName;
		mDrawable = image;
		mIsSkinImage = isSkinImage;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Falls back to the activity when the empty constructor was used, which leaves every field
		// unset.
		if (mContext == null) {
			mContext = getActivity();
		}
		CTContainerClear baseView = new CTContainerClear(mContext);

		CTComponentImage topImage = new CTComponentImage(mContext, baseView, mImageName, mIsSkinImage, XLayoutAttribute.Edge);

		// A given Drawable is shown only when no image name was passed; with a name, the image
		// component is given only that name.
		if (mDrawable != null && mImageName == null) {
			topImage.setImageDrawable(mDrawable);
		}

		baseView.addView(topImage);

		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(baseView);

		// Width fills the window and height follows the image.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().setCanceledOnTouchOutside(true);
		// Returning null leaves in place the content view set in onCreateDialog.
		return null;
	}

}
