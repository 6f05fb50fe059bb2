/*
 * Binds the rows of one call history to a layout with a date line, a time line and a coloured type
 * label. Each row is a ContentValues holding an integer type code and a millisecond timestamp. The
 * timestamp is formatted twice, once as a date and once as hour and minute, in the device's
 * default time zone.
 */
package com.belretro.zyxcallbackphone.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

import belretro.zyxin.hzcall.R;

public class UXinCalllogListAdapter01 extends BaseAdapter {

	private Context ctx;
	private List<ContentValues> list;

	public UXinCalllogListAdapter01(List<ContentValues> list, Context ctx) {
		super();
		this.list = list;
		this.ctx = ctx;
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With a null parent, the layout params of the XML root are not applied to the row.
			convertView = LayoutInflater.from(ctx).inflate(R.layout.uxin_calllog_fill_01, null);
		}
		TextView uxinCalllogTime01 = (TextView) convertView.findViewById(R.id.textViewId_calllog_time_01_01);
		TextView uxinCalllogTime02 = (TextView) convertView.findViewById(R.id.textViewId_calllog_time_01_02);
		TextView uxinCalllogtype = (TextView) convertView.findViewById(R.id.textViewId_calllog_type_01);

		ContentValues cValue = list.get(position);
		// uxin_type01 must be present, because intValue on a missing value throws
		// NullPointerException. Codes other than 1 to 3 leave the label as a recycled row last
		// showed it.
		Integer type = cValue.getAsInteger("uxin_type01");
		
			if (type.intValue() == 1) {
				uxinCalllogtype.setTextColor(Color.GRAY);
				uxinCalllogtype.setText("已接来电");
			} else if (type.intValue() == 2) {
				uxinCalllogtype.setTextColor(Color.BLUE);
				uxinCalllogtype.setText("已拨去电");
			} else if (type.intValue() == 3) {
				uxinCalllogtype.setTextColor(Color.RED);
				uxinCalllogtype.setText("未接来电");
		}
			SimpleDateFormat simpdate = new SimpleDateFormat("yyyy-MM-dd");
			// The pattern uses a hyphen, not a colon, so 2:05 pm prints as 14-05.
			SimpleDateFormat simptime = new SimpleDateFormat("HH-mm");
			// uxin_time01 must be present, because unboxing a missing Long throws
			// NullPointerException.
			Date date = new Date(cValue.getAsLong("uxin_time01"));
			String getdate = simpdate.format(date);
			String gettime = simptime.format(date);
			uxinCalllogTime01.setText(getdate);
			uxinCalllogTime02.setText(gettime);
		return convertView;
	}
}
