/*
 * Feeds the advert carousel: each position of the shared list of string maps becomes a fresh
 * AdvViewFragment. The count follows the list's current size, and every page title is empty.
 */
package com.lanvetra.jcbclient.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class AdvViewFragmentAdapter extends FragmentPagerAdapter {
	private ArrayList<HashMap<String,String>> lst;

	public AdvViewFragmentAdapter(FragmentManager fm,ArrayList<HashMap<String,String>> lst) {
		super(fm);
		this.lst=lst;
	}

	@Override
	public Fragment getItem(int position) {
		// Reads the keys img, title, type, id and body; a missing key gives null to setData.
		HashMap<String,String> map = lst.get(position);
		AdvViewFragment avf=new AdvViewFragment();
		// setData runs before the fragment is returned, so its fields are set before the pager
		// creates its view.
		avf.setData(map.get("img"), map.get("title"), map.get("type"), map.get("id"), map.get("body"));
		return avf;
	}

	@Override
	public int getCount() {
		return lst.size();
	}

    @Override
    public CharSequence getPageTitle(int position) {
    	return ""; 
    }

}
