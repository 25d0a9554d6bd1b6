package com.obvavia.eddieherr.enums;

/**
 * The bits of the GeneralSettingsFlags setting, a decimal bitmask.
 */
public enum GeneralSettingsFlags {
	/**
	 * Distinct powers of two, so 5 sets BeaconsEnabled and ShowTermsOfUse.
	 */
	BeaconsEnabled(1),
	BackgroundUpdates(2),
	ShowTermsOfUse(4),
	MultipleInstanceSchedules(8),
	ContactCaptureEnabled(16),
	HideTitles(32);

	private final long mValue;

	GeneralSettingsFlags(long value) {
		mValue = value;
	}

	public long getValue() {
		return mValue;
	}
}
