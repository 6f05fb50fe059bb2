/*
 * Shows a list of entries, each stored as one string that holds a type code and a name. Each entry
 * is split on the pipe: the name goes to the text view, and a type code of 1, 2 or 3 picks one of
 * three icons.
 */
package com.belretro.zyxcallbackphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import belretro.zyxin.hzcall.R;

public class UXinFindFragmentAdapter extends BaseAdapter{
	
	private List<String> uxinFindFragmentList = null;
	private Context uxinFindFragmentContext = null;
	public UXinFindFragmentAdapter(List<String> uxinFindFragmentList ,Context uxinFindFragmentContext){
		this.uxinFindFragmentList = uxinFindFragmentList;
		this.uxinFindFragmentContext = uxinFindFragmentContext;
	}

	@Override
	public int getCount() {
		return uxinFindFragmentList.size();
	}

	@Override
	public Object getItem(int position) {
		return uxinFindFragmentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(uxinFindFragmentContext).inflate(R.layout.uxin_find_fragment_fill,null);
		}
		ImageView uxinHeadImageView = (ImageView)convertView.findViewById(R.id.imageViewId_uxin_find_fragment_fill_head);
		TextView uxinNameTextView = (TextView)convertView.findViewById(R.id.textViewId_uxin_find_fragment_fill_name);
		
		// 条目格式为 "类型|名称"
		String s = uxinFindFragmentList.get(position);
		// split takes a regex, and a bare "|" would match the empty string, so the pipe is wrapped
		// in a character class. "2|Shop" gives ["2","Shop"]. An entry with no pipe, or one such as
		// "2|" whose trailing empty part is dropped, yields one element, and strings[1] then
		// throws ArrayIndexOutOfBoundsException.
		String[] strings = s.split("[|]");
		uxinNameTextView.setText(strings[1]);
		// Any other code sets no icon, so the row keeps its layout default or the icon a recycled
		// row last showed.
		if("1".equals(strings[0])){
			uxinHeadImageView.setImageResource(R.drawable.uxin_find_gw);
		}else if ("2".equals(strings[0])) {
			uxinHeadImageView.setImageResource(R.drawable.uxin_find_tb);
		}else if("3".equals(strings[0])){
			uxinHeadImageView.setImageResource(R.drawable.uxin_find_wb);
		}
		
		return convertView;
	}

}
