// Stand-in for Baidu location's result: the place set in stubs/location.properties.
package com.baidu.location;

import java.util.Properties;

public class BDLocation {
	private final Properties mPlace;
	private final Address mAddress;

	BDLocation(Properties place) {
		mPlace = place;
		mAddress = new Address(place);
	}

	public double getLatitude() {
		return Double.parseDouble(mPlace.getProperty("latitude"));
	}

	public double getLongitude() {
		return Double.parseDouble(mPlace.getProperty("longitude"));
	}

	public String getProvince() {
		return mPlace.getProperty("province");
	}

	public String getCity() {
		return mPlace.getProperty("city");
	}

	public String getDistrict() {
		return mPlace.getProperty("district");
	}

	public String getAddrStr() {
		return mPlace.getProperty("address");
	}

	public Address getAddress() {
		return mAddress;
	}

	public static class Address {
		public final String city;
		public final String district;
		public final String street;
		public final String streetNumber;

		Address(Properties place) {
			city = place.getProperty("city");
			district = place.getProperty("district");
			street = place.getProperty("street");
			streetNumber = place.getProperty("streetNumber");
		}
	}
}
