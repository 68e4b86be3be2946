/*
 * A trial-study summary where Gson reads count from the JSON key Count, along with the photo, area
 * and car type arrays.
 */
package com.lanvetra.jcbclient.entity;

import com.google.gson.annotations.SerializedName;

public class TryStudyInfo {
	@SerializedName("Count")
	public int count;
	public String[] photos;
	public String[] areas;
	public String[] carType;
}
