/*
 * Callback a dialog calls with which item was chosen.
 */
package com.obvavia.eddieherr.activities.interfaces;

public interface OnDialogSelectedListener {
	public void onDialogItemSelected(int which);
}
