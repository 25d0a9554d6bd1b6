/*
 * Shows a single static data item in the detail pager with swiping turned off, and styles the
 * custom action bar title from settings.
 */
package com.obvavia.eddieherr.activities;

import android.app.ActionBar;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvavia.eddieherr.R;
import com.obvavia.eddieherr.SettingNames;
import com.obvavia.eddieherr.adapters.StaticDataDetailStatePagerCursorAdapter;
import com.obvavia.eddieherr.enums.GeneralSettingsFlags;
import com.obvavia.eddieherr.util.ColorUtils;
import com.obvavia.eddieherr.util.SeedPreferences;

public class StaticDataDetailActivity extends DataDetailActivity {

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
		TextView title = getSupportActionBar().getCustomView().findViewById(R.id.detail_custom_action_bar_title);
		// The title is shown in the configured title color unless titles are hidden; when no color
		// is stored, the default string is parsed instead.
		if(!SeedPreferences.hasFlag(GeneralSettingsFlags.HideTitles)){
			title.setVisibility(View.VISIBLE);
			title.setTextColor(ColorUtils.parseColorSetting(getSettings().getString(SettingNames.TITLE_COLOR, "FF40FF00")));	
		}
		else{
			title.setVisibility(View.GONE);
		}
	}

	@Override
	protected void instantiatePager(){
		//we have to craft a cursor to pass to the detail adapter to make it believe we're actually doing queries in the db
		MatrixCursor c = new MatrixCursor(new String[]{"_id"}); 
		// The single row holds the item ID parsed from mID, so the adapter has exactly one page;
		// if mID is not numeric, Long.valueOf throws NumberFormatException.
		c.addRow(new Object[]{ Long.valueOf(mID) });

		// The data type, type index and time association come from the parent activity's fields,
		// unchanged.
		mAdapter = new StaticDataDetailStatePagerCursorAdapter(getSupportFragmentManager(), c, mDataType, mDataTypeIndex, mTimeAssociationId);

		mPager = findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// Disable detail page swiping
		mPager.setPagingEnabled(false);
	}
}
