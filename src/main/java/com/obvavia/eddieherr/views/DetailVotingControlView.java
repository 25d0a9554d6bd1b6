package com.obvavia.eddieherr.views;

import com.obvavia.eddieherr.enums.DataType;
import com.obvavia.eddieherr.util.SeedPreferences;

public class DetailVotingControlView {

	/**
	 * The configured name of the vote for that data type and index; empty when none is set.
	 */
	public static String getVoteName(SeedPreferences settings, DataType dataType, int dataTypeIndex) {
		return settings.getString(String.format("VoteName_%1$s_%2$d", dataType, dataTypeIndex), "");
	}
}
