package com.obvavia.eddieherr.ctcontrols.components;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvavia.eddieherr.SettingNames;
import com.obvavia.eddieherr.ctcontrols.containers.CTContainer;
import com.obvavia.eddieherr.enums.XLayoutAttribute;
import com.obvavia.eddieherr.fragments.dialogs.ImageViewDialogFragment;
import com.obvavia.eddieherr.util.FileUtils;
import com.obvavia.eddieherr.util.SeedPreferences;
import com.obvavia.eddieherr.util.StringUtils;

import java.io.File;

/**
 * An image by file name: a skin image from the selected skin; any other from the cached images,
 * or else from the event's CloudDirectory through the image loader (once it is set up).
 */
public class CTComponentImage extends ImageView {

	private String mImageName;
	private boolean mIsSkinImage;

	/**
	 * An image without a name, for a drawable set later.
	 */
	public CTComponentImage(Context context, CTContainer parent, boolean isSkinImage) {
		this(context, parent, null, isSkinImage);
	}

	public CTComponentImage(Context context, CTContainer parent, String imageName, boolean isSkinImage) {
		this(context, parent, imageName, isSkinImage, null);
	}

	public CTComponentImage(Context context, CTContainer parent, String imageName, boolean isSkinImage, XLayoutAttribute attribute) {
		super(context);
		mImageName = imageName;
		mIsSkinImage = isSkinImage;
		setAdjustViewBounds(true);
		setLayoutParams(CTContainer.layoutParams(context, parent, attribute, 0));
		// A null or empty name still gets layout params but loads nothing.
		if (StringUtils.isNullOrEmpty(imageName)) {
			return;
		}
		// Skin images come from skins/<selected skin>/<name>, and all other images from the
		// cache's images folder.
		File file = isSkinImage ? getSkinFile(context, imageName) : new File(FileUtils.getCacheDirectory(context, "images", false), imageName);
		if (file.exists()) {
			setImageDrawable(new BitmapDrawable(getResources(), file.getPath()));
		} else if (!isSkinImage && ImageLoader.getInstance().isInited()) {
			// The URL is the CloudDirectory setting, then "/", then the name, e.g.
			// "<dir>/logo.png".
			ImageLoader.getInstance().displayImage(SeedPreferences.getSettings(context).getString(SettingNames.CLOUD_DIRECTORY, "") + "/" + imageName, this);
		}
	}

	/**
	 * A tap shows the image large in an ImageViewDialogFragment. byName: the large view loads the
	 * image by its name as this one did; otherwise it shows the drawable on screen at the tap (a
	 * photo set in code).
	 */
	public void enableEnlargment(final boolean byName, final FragmentManager fragmentManager) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context = getContext();
				// getDrawable is read at tap time, so a drawable set after construction is the one
				// shown. When byName is false, the name passed is null.
				new ImageViewDialogFragment(context, SeedPreferences.getSettings(context), byName ? mImageName : null, getDrawable(), mIsSkinImage)
						.show(fragmentManager, "image");
			}
		});
	}

	/**
	 * Shared with CTComponentIcon. The selected skin is read on every call, so views built after a
	 * skin change use the new skin.
	 */
	static File getSkinFile(Context context, String fileName) {
		return new File(FileUtils.getCacheDirectory(context, "skins", false), SeedPreferences.getSelectedSkin(context) + "/" + fileName);
	}
}
