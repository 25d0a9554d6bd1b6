/*
 * A dialog laid out as a column, with a padded 20sp title above a CTContainerBase body. addView
 * and getXMarginForChildren go to the body, so controls built against the modal land under the
 * title with the body's margins.
 */
package com.obvavia.eddieherr.ctcontrols.containers;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavia.eddieherr.util.SeedUtils;

/**
 * A dialog with a title bar above a body column; views added to the modal go into the body.
 */
public class CTContainerModal extends Dialog implements CTContainer {

	private LinearLayout mRoot;
	private TextView mTitle;
	private CTContainerBase mBody;

	public CTContainerModal(Context context, String title) {
		super(context);
		// Must be called before setContentView; mTitle takes the place of the window title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mRoot = new LinearLayout(context);
		mRoot.setOrientation(LinearLayout.VERTICAL);
		mTitle = new TextView(context);
		int padding = SeedUtils.getScaledPixels(10, context);
		mTitle.setPadding(padding, padding, padding, padding);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		mTitle.setText(title);
		mRoot.addView(mTitle);
		mBody = new CTContainerBase(context);
		mBody.setPadding(0, 0, 0, padding);
		mRoot.addView(mBody);
		setContentView(mRoot);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Overridden so the dialog's setTitle updates the title view that is drawn.
		mTitle.setText(title);
	}

	public void setTitleBackgroundColor(int color) {
		mTitle.setBackgroundColor(color);
	}

	public void setBackgroundColor(int color) {
		mRoot.setBackgroundColor(color);
	}

	public CTContainerBase getBodyContainer() {
		return mBody;
	}

	public void addView(View view) {
		mBody.addView(view);
	}

	@Override
	public int getXMarginForChildren() {
		return mBody.getXMarginForChildren();
	}
}
