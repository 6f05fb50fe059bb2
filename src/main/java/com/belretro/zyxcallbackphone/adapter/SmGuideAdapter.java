/*
 * Serves a fixed list of ready-made views to a ViewPager as pages. instantiateItem attaches the
 * view at a position to the container and returns that same view as the page key, so
 * isViewFromObject can match by identity and destroyItem detaches it.
 */
package com.belretro.zyxcallbackphone.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SmGuideAdapter extends PagerAdapter{
	private List<View> smGuideItemViews; //装视图的集合
	
	public SmGuideAdapter(List<View> smGuideItemViews){
		this.smGuideItemViews = smGuideItemViews;
		
	}
	@Override
	public int getCount() {
		return smGuideItemViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}
	@Override
	public Object instantiateItem(ViewGroup container,int position){
		container.addView(smGuideItemViews.get(position));
		return smGuideItemViews.get(position);
	}
	@Override
	public void destroyItem(ViewGroup container,int position,Object object){
		container.removeView(smGuideItemViews.get(position));
		
	}

}
