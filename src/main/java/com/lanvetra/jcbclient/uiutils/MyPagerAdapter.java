package com.lanvetra.jcbclient.uiutils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 直接用调用方的 Fragment 列表做页：getItem 返回列表里的同一个实例。
 * 列表删改后 notifyDataSetChanged 会按列表重排所有页。
 */
public class MyPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> list;

	public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/** 按实例而不是位置标记页，删掉一页后后面的页不会错位 */
	@Override
	public long getItemId(int position) {
		return System.identityHashCode(list.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
