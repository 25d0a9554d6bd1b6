/*
 * An enum with a single constant, StaticData.
 */
package com.obvavia.eddieherr.enums;

public enum DataType {
	StaticData
}
