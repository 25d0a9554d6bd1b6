/*
 * Builds a simple alert from either string resource IDs or plain strings, with an optional title
 * and an optional negative button. The factories store these choices in arguments, and
 * onCreateDialog resolves each text from them. A nonzero resource ID wins; otherwise the string
 * argument is used. Buttons use the static click listeners when set. Otherwise a default handler
 * finishes the hosting activity if dismissActivity was set, and cancels the dialog if not.
 */
package com.obvavia.eddieherr.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.obvavia.eddieherr.util.StringUtils;

public class MessageDialogFragment extends DialogFragment {

	/**
	 * Static listeners are shared by every instance; each factory call replaces them, and the
	 * factories without listeners clear them so their dialogs keep the default buttons.
	 */
	private static OnClickListener mPositiveListener = null;
	private static OnClickListener mNegativeClickListener = null;

	private int mTitleID;
	private int mMessageID;
	private int mPositiveID;
	private int mNegativeID;
	private boolean mDismissActivity;
	private String mTitle;
	private String mMessage;
	private String mPositive;
	private String mNegative;

	/**
	 * For example, newInstance(messageId, okId) gives no title, no negative button and a positive
	 * button that only cancels the dialog.
	 */
	public static MessageDialogFragment newInstance(int message, int positive) {
		return MessageDialogFragment.newInstance(null, message, positive, false);
	}

	public static MessageDialogFragment newInstance(int message, int positive, boolean dismissActivity) {
		return MessageDialogFragment.newInstance(null, message, positive, dismissActivity);
	}

	/**
	 * A null title leaves "titleID" out of the arguments, so getInt later returns 0, the value
	 * meaning no resource.
	 */
	public static MessageDialogFragment newInstance(Integer title, int message, int positive, boolean dismissActivity) {

		// A negative ID of 0 means no negative button, because no "negative" string is stored and
		// the text resolves to null.
		return MessageDialogFragment.newInstance(title, message, positive, 0, dismissActivity);
	}

	public static MessageDialogFragment newInstance(Integer title, int message, int positive, int negative, boolean dismissActivity) {

		MessageDialogFragment frag = new MessageDialogFragment();
		Bundle args = new Bundle();
		if (title != null) {
			args.putInt("titleID", title);
		}
		args.putInt("messageID", message);
		args.putInt("positiveID", positive);
		args.putInt("negativeID", negative);
		args.putBoolean("dismissActivity", dismissActivity);
		mPositiveListener = null;
		mNegativeClickListener = null;

		frag.setArguments(args);
		return frag;
	}

	public static MessageDialogFragment newInstance(String message, String positive) {
		return MessageDialogFragment.newInstance(null, message, positive, false);
	}

	public static MessageDialogFragment newInstance(String message, String positive, boolean dismissActivity) {
		return MessageDialogFragment.newInstance(null, message, positive, dismissActivity);
	}

	public static MessageDialogFragment newInstance(String title, String message, String positive, boolean dismissActivity) {
		return MessageDialogFragment.newInstance(title, message, positive, null, dismissActivity);
	}

	/**
	 * All four strings are stored even when null. A null title gives an untitled dialog, and a
	 * null or empty negative gives no negative button.
	 */
	public static MessageDialogFragment newInstance(String title, String message, String positive, String negative, boolean dismissActivity) {
		MessageDialogFragment frag = new MessageDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		args.putString("positive", positive);
		args.putString("negative", negative);
		args.putBoolean("dismissActivity", dismissActivity);
		mPositiveListener = null;
		mNegativeClickListener = null;
		frag.setArguments(args);
		return frag;
	}

	/**
	 * Only this factory sets the shared listeners. A listener given here replaces the default
	 * handler, so dismissActivity has no effect on that button.
	 */
	public static MessageDialogFragment newInstance(String title, String message, String positive, OnClickListener positiveListener, String negative, OnClickListener negativeListener, boolean dismissActivity) {
		MessageDialogFragment frag = new MessageDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		args.putString("positive", positive);
		args.putString("negative", negative);
		args.putBoolean("dismissActivity", dismissActivity);
		mPositiveListener = positiveListener;
		mNegativeClickListener = negativeListener;
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Resources res = getActivity().getResources();
		// The fields are refilled from arguments on each call, so a recreated fragment shows the
		// same texts.
		mTitleID = getArguments().getInt("titleID");
		if (mTitleID == 0) {
			mTitle = getArguments().getString("title");
		} else {
			mTitle = res.getString(mTitleID);
		}
		mMessageID = getArguments().getInt("messageID");
		if (mMessageID == 0) {
			mMessage = getArguments().getString("message");
		} else {
			mMessage = res.getString(mMessageID);
		}
		mPositiveID = getArguments().getInt("positiveID");
		if (mPositiveID == 0) {
			mPositive = getArguments().getString("positive");
		} else {
			mPositive = res.getString(mPositiveID);
		}
		mNegativeID = getArguments().getInt("negativeID");
		if (mNegativeID == 0) {
			mNegative = getArguments().getString("negative");
		} else {
			mNegative = res.getString(mNegativeID);
		}

		mDismissActivity = getArguments().getBoolean("dismissActivity");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// A title is set only when one was resolved; otherwise the dialog has no title area.
		if (mTitle != null) {
			builder.setTitle(mTitle);
		}
		builder.setMessage(mMessage);
		// A custom listener is passed straight to the builder, and neither finishing the activity
		// nor cancelling happens unless that listener does it.
		if (mPositiveListener != null) {
			builder.setPositiveButton(mPositive, mPositiveListener);
		} else {
			builder.setPositiveButton(mPositive, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if (mDismissActivity) {
						getActivity().finish();
					} else {
						dialog.cancel();
					}
				}
			});
		}

		// The negative button is added only when its text is neither null nor empty, checked after
		// resolving either source.
		if (!StringUtils.isNullOrEmpty(mNegative)) {
			if (mNegativeClickListener != null) {
				builder.setNegativeButton(mNegative, mNegativeClickListener);
			} else {
				builder.setNegativeButton(mNegative, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (mDismissActivity) {
							getActivity().finish();
						} else {
							dialog.cancel();
						}
					}
				});
			}

		}

		return builder.create();
	}
}
