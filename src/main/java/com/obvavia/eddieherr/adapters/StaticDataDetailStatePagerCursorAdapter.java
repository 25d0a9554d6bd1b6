/*
 * Pager over a cursor of StaticData rows. getItem moves the cursor to the page position and hands
 * the row's _id to a new fragment. That fragment opens the event database, reads the row's Name
 * and Description, and shows them. The adapter never closes the cursor.
 */
package com.obvavia.eddieherr.adapters;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obvavia.eddieherr.EventApplication;
import com.obvavia.eddieherr.R;
import com.obvavia.eddieherr.data.DBHelper;
import com.obvavia.eddieherr.enums.DataType;
import com.obvavia.eddieherr.fragments.BaseFragment;

/**
 * One page for each row of the cursor, showing the StaticData item with the row's _id.
 */
public class StaticDataDetailStatePagerCursorAdapter extends FragmentStatePagerAdapter {

	/**
	 * getCount and getItem both read this cursor, so it must stay open while the pager is in use.
	 */
	private final Cursor mCursor;

	public StaticDataDetailStatePagerCursorAdapter(FragmentManager fm, Cursor cursor, DataType dataType, int dataTypeIndex, int timeAssociationId) {
		super(fm);
		mCursor = cursor;
	}

	@Override
	public int getCount() {
		return mCursor.getCount();
	}

	@Override
	public Fragment getItem(int position) {
		mCursor.moveToPosition(position);
		Bundle args = new Bundle();
		// getColumnIndex gives -1 when the query has no _id column, so the cursor must select _id.
		args.putLong("_id", mCursor.getLong(mCursor.getColumnIndex("_id")));
		StaticDataDetailFragment fragment = new StaticDataDetailFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public static class StaticDataDetailFragment extends BaseFragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View root = inflater.inflate(R.layout.static_data_detail_fragment, container, false);
			setRootView(root);

			// The helper is built for each view with the current event id and database version,
			// and it is closed below once the row has been read.
			DBHelper helper = new DBHelper(getActivity(), EventApplication.getClientEventID(), EventApplication.getDatabaseVersion(getActivity()));
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor c = db.rawQuery("SELECT Name, Description FROM StaticData WHERE _id = ?", new String[] { String.valueOf(getArguments().getLong("_id")) });
			// When no row matches, the layout keeps its default text.
			if (c.moveToFirst()) {
				((TextView) root.findViewById(R.id.static_data_name)).setText(c.getString(0));
				((TextView) root.findViewById(R.id.static_data_description)).setText(c.getString(1));
			}
			c.close();
			helper.close();
			return root;
		}
	}
}
