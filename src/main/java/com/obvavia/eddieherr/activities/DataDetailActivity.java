/*
 * Detail screens: onCreate reads the item id, the data type name, the type index and the time
 * association id from the starting intent's extras. It puts the page title in a custom action bar
 * view and then has the subclass build its pager.
 */
package com.obvavia.eddieherr.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.obvavia.eddieherr.R;
import com.obvavia.eddieherr.adapters.StaticDataDetailStatePagerCursorAdapter;
import com.obvavia.eddieherr.enums.DataType;
import com.obvavia.eddieherr.views.ViewPager;

/**
 * A detail screen paging through items; the item, its data type and the page title come in the
 * starting intent's extras.
 */
public abstract class DataDetailActivity extends BaseFragmentActivity {

	protected String mID;
	protected DataType mDataType;
	protected int mDataTypeIndex;
	protected int mTimeAssociationId;
	protected StaticDataDetailStatePagerCursorAdapter mAdapter;
	protected ViewPager mPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_detail);

		Bundle extras = getIntent().getExtras();
		mID = extras.getString("com.seedlabs.id");
		// valueOf throws if the extra is absent or matches no DataType constant.
		mDataType = DataType.valueOf(extras.getString("com.seedlabs.datatype"));
		mDataTypeIndex = extras.getInt("com.seedlabs.datatypeindex");
		mTimeAssociationId = extras.getInt("com.seedlabs.timeassociationid");

		getSupportActionBar().setCustomView(R.layout.detail_custom_action_bar);
		TextView title = getSupportActionBar().getCustomView().findViewById(R.id.detail_custom_action_bar_title);
		title.setText(extras.getString("com.seedlabs.pagetitle"));

		// Called last, so instantiatePager sees every field above set and the layout in place.
		instantiatePager();
	}

	protected abstract void instantiatePager();
}
