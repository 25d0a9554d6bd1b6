/*
 * A plain holder with one public, mutable field, websiteUrl.
 */
package com.obvavia.eddieherr.models;

public class DataDetailObject {
	public String websiteUrl;
}
