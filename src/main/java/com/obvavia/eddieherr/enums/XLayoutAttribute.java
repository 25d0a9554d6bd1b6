/*
 * Two layout placements; the scavenger hunt modal uses Center.
 */
package com.obvavia.eddieherr.enums;

public enum XLayoutAttribute {
	Center,
	Edge
}
