package com.obvavia.eddieherr.util;

public class ColorUtils {

	/**
	 * Reads a colour setting in the forms "#AARRGGBB", "AARRGGBB" or "RRGGBB"; six digits are
	 * opaque, and "0" is transparent.
	 */
	public static int parseColorSetting(String value) {
		String hex = value.startsWith("#") ? value.substring(1) : value;
		long color = Long.parseLong(hex, 16);
		if (hex.length() == 6) {
			color |= 0xFF000000L;
		}
		return (int) color;
	}
}
