/*
 * Pager adapter for the exam screen that passes the fragment manager and one fragment per page
 * straight to MyPagerAdapter.
 */
package com.lanvetra.jcbclient.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lanvetra.jcbclient.uiutils.MyPagerAdapter;

import java.util.ArrayList;

/**
 * 做题页适配器，每道题一个 Fragment。
 */
public class ExamPagerAdapter extends MyPagerAdapter {
	public ExamPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
		super(fm, list);
	}
}
