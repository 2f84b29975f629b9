/*
 * Feeds a pager with fragments named by class. addItem records a fragment class name and redraws,
 * and getItem builds a fragment from the name at that position with Fragment.instantiate.
 */
package com.cn.cyderia.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GiftInfoFragmentPagerAdapter extends FragmentPagerAdapter {
	
	private List<String> mLists = null;
	private Context context;

	public GiftInfoFragmentPagerAdapter(FragmentManager fm,Context context) {
		super(fm);
		this.context = context;
		mLists = new ArrayList<String>();
	}
	
	public void addItem(String fragmentClassName) {
		mLists.add(fragmentClassName);
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		// The name must be the full class name of a Fragment subclass with a public no-argument
		// constructor, or instantiate throws. FragmentPagerAdapter calls this only when it holds
		// no fragment for the position yet.
		Fragment fragment = Fragment.instantiate(this.context, mLists.get(position));
		return fragment;
	}

	@Override
	public int getCount() {
		return mLists.size();
	}
}
