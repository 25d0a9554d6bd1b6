package com.obvavia.eddieherr.ctcontrols.components;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.obvavia.eddieherr.ctcontrols.containers.CTContainerScrollView;
import com.obvavia.eddieherr.util.SeedUtils;

/**
 * Watches a scroll view: a pull down of more than 120dp that starts while the view is at its top
 * calls onAdminActivate once. The view itself draws nothing and takes no touches.
 */
public class CTComponentAdmin extends View {

	public interface AdminPullDownActivated {
		void onAdminActivate();
	}

	private CTContainerScrollView mScrollView;
	private boolean mInGesture;
	private boolean mArmed;
	private float mStartY;

	public CTComponentAdmin(Context context, CTContainerScrollView scrollView, final AdminPullDownActivated listener) {
		super(context);
		mScrollView = scrollView;
		final int distance = SeedUtils.getScaledPixels(120, context);
		// A child that takes the touch keeps the scroll view from seeing its down event, so the
		// first event seen starts the gesture.
		scrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getActionMasked();
				// Up or cancel ends the gesture, and the next event seen starts a new one.
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					mInGesture = false;
				} else if (!mInGesture) {
					mInGesture = true;
					// A pull counts only if it starts at the top. One that starts lower never
					// fires, even after the view reaches the top.
					mArmed = v.getScrollY() == 0;
					mStartY = event.getY();
				} else if (mArmed && event.getY() - mStartY > distance) {
					mArmed = false;
					listener.onAdminActivate();
				}
				// Returning false leaves scrolling to the scroll view.
				return false;
			}
		});
	}

	public void setScrollViewBottomPadding(int bottom) {
		mScrollView.setPadding(mScrollView.getPaddingLeft(), mScrollView.getPaddingTop(), mScrollView.getPaddingRight(), bottom);
	}
}
