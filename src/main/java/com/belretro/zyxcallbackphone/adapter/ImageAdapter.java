/*
 * Maps each of Integer.MAX_VALUE pages onto a short list of ImageViews by position modulo the list
 * size, and hands the pager that same view as the page key, which isViewFromObject then matches by
 * identity.
 */
package com.belretro.zyxcallbackphone.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Endless banner pager: page n shows picture n % size, so the pager can start in the middle of
 * Integer.MAX_VALUE pages and never reach an end.
 */
public class ImageAdapter extends PagerAdapter {
	private ArrayList<ImageView> viewlist;

	public ImageAdapter(ArrayList<ImageView> viewlist) {
		this.viewlist = viewlist;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Page 7 of a three-picture list shows picture 1 (7 % 3); an empty list makes this modulo
		// throw an ArithmeticException.
		ImageView view = viewlist.get(position % viewlist.size());
		// The same picture serves many pages; it leaves its old page before it joins the new one.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 图片在 instantiateItem 中复用，这里不移除
	}
}
