/*
 * Builds a confirmation dialog for replacing one vote with another and reports the user's answer
 * to registered listeners. The wording comes from a saved setting when one is present, and from a
 * resource default otherwise. The factory stores the data type, index and new vote name both in
 * fields and in arguments. onCreateDialog reads them back from arguments when the settings field
 * is null. Each button calls onChangeVote, which passes true or false to every listener in the
 * order they were added.
 */
package com.obvavia.eddieherr.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.obvavia.eddieherr.R;
import com.obvavia.eddieherr.enums.DataType;
import com.obvavia.eddieherr.util.SeedPreferences;
import com.obvavia.eddieherr.views.DetailVotingControlView;

import java.util.ArrayList;
import java.util.List;

public class ChangeVoteDialogFragment extends DialogFragment {

	/**
	 * Settings key for a custom message; an absent or empty value falls back to the default
	 * message resource.
	 */
	public final static String SETTING_VOTE_CHANGE_CONFIRM_TEXT = "VoteChangeConfirmedText";

	/**
	 * Listeners are held only by this instance and not in arguments, so a fragment recreated by
	 * the system starts with none until they are added again.
	 */
	private List<OnChangeVoteListener> mOnChangeVoteListeners = new ArrayList<OnChangeVoteListener>();
	private SeedPreferences mSettings;
	private DataType mDataType;
	private int mDataTypeIndex;
	private String mNewVoteName;

	/**
	 * The values are also kept in arguments, so a fragment recreated by the system after a
	 * configuration change reads them back, with the selected event's settings.
	 */
	public static ChangeVoteDialogFragment newInstance(SeedPreferences settings, DataType dataType, int dataTypeIndex, String newVoteName) {
		ChangeVoteDialogFragment dialogFragment = new ChangeVoteDialogFragment();
		Bundle args = new Bundle();
		args.putSerializable("dataType", dataType);
		args.putInt("dataTypeIndex", dataTypeIndex);
		args.putString("newVoteName", newVoteName);
		dialogFragment.setArguments(args);
		dialogFragment.setSettings(settings);
		dialogFragment.setDataType(dataType);
		dialogFragment.setDataTypeIndex(dataTypeIndex);
		dialogFragment.setNewVoteName(newVoteName);
		return dialogFragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String changeVoteText;

		// A null settings field marks a fragment built by the system rather than by newInstance,
		// so all four values are read back together.
		if (getSettings() == null) {
			setSettings(SeedPreferences.getSettings(getActivity()));
			setDataType((DataType) getArguments().getSerializable("dataType"));
			setDataTypeIndex(getArguments().getInt("dataTypeIndex"));
			setNewVoteName(getArguments().getString("newVoteName"));
		}

		Resources res = getResources();
		// The empty default makes a missing key and an empty saved text take the same branch.
		changeVoteText = getSettings().getString(SETTING_VOTE_CHANGE_CONFIRM_TEXT, "");
		if (TextUtils.isEmpty(changeVoteText)) {
			// The default resource is a format string taking the previous vote name first and the
			// new one second.
			changeVoteText = String.format(res.getString(R.string.change_vote_default_message), DetailVotingControlView.getVoteName(getSettings(), getDataType(), getDataTypeIndex()), getNewVoteName());
		} else {
			// String.replace swaps every occurrence of a token, so a custom text naming the new
			// vote twice gets the name in both places.
			changeVoteText = changeVoteText.replace(res.getString(R.string.change_vote_message_token_new_vote), getNewVoteName());
			// The previous vote name is looked up from the settings, data type and index, not
			// passed in.
			changeVoteText = changeVoteText.replace(res.getString(R.string.change_vote_message_token_previous_vote), DetailVotingControlView.getVoteName(getSettings(), getDataType(), getDataTypeIndex()));
		}

		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setMessage(changeVoteText);
		// Only the two buttons notify listeners; closing the dialog any other way calls none of
		// them.
		alertDialogBuilder.setPositiveButton(R.string.change_vote_confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				onChangeVote(true);

			}
		});

		alertDialogBuilder.setNegativeButton(R.string.change_vote_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				onChangeVote(false);
			}
		});

		return alertDialogBuilder.create();
	}

	public SeedPreferences getSettings() {
		return mSettings;
	}

	protected void setSettings(SeedPreferences settings) {
		mSettings = settings;
	}

	public DataType getDataType() {
		return mDataType;
	}

	protected void setDataType(DataType type) {
		mDataType = type;
	}

	public int getDataTypeIndex() {
		return mDataTypeIndex;
	}

	protected void setDataTypeIndex(int index) {
		mDataTypeIndex = index;
	}

	public String getNewVoteName() {
		return mNewVoteName;
	}

	public void setNewVoteName(String newVoteName) {
		mNewVoteName = newVoteName;
	}

	public interface OnChangeVoteListener {
		public void onChangeVote(boolean voteChangeConfirmed);
	}

	/**
	 * ArrayList.add always returns true and accepts duplicates, so a listener added twice is told
	 * twice.
	 */
	public boolean setOnChangeVoteListener(OnChangeVoteListener listener) {
		return mOnChangeVoteListeners.add(listener);
	}

	/**
	 * Removes only the first matching entry, and returns false if the listener was never
	 * registered.
	 */
	public boolean removeOnChangeVoteListener(OnChangeVoteListener listener) {
		return mOnChangeVoteListeners.remove(listener);
	}

	private void onChangeVote(boolean voteChangeConfirmed) {
		for (int i = 0; i < mOnChangeVoteListeners.size(); i++) {
			mOnChangeVoteListeners.get(i).onChangeVote(voteChangeConfirmed);
		}
	}
}
