/*
 * Binds each ContentValues row of a call log list to a recycled row layout. Each row shows a name
 * (with a fallback label when it is null or empty), the number, the date text as stored, a type
 * label coloured by its code, and one of four avatars picked by an integer key. The avatar's click
 * handler reads the name and number back from the row's TextViews, not from the ContentValues, so
 * it passes on exactly what is shown, including the fallback label.
 */
package com.belretro.zyxcallbackphone.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import belretro.zyxin.hzcall.R;
import belretro.zyxin.hzcall.UXinCalllogActivity;

/**
 * Lists call log rows read from ContentValues keyed by belretroCall* names; tapping a row's avatar
 * opens UXinCalllogActivity for that row.
 */
public class UXinCalllogAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * The field is public, and getCount and getView read it on every call, so a change to this
	 * list shows only once the list view is told to refresh.
	 */
	public List<ContentValues> contentValues = null;
	public UXinCalllogAdapter(Context context ,List<ContentValues> contentValues){
		this.context = context;
		this.contentValues = contentValues;
	}
	@Override
	public int getCount() {
		return contentValues.size();
	}

	@Override
	public Object getItem(int position) {
		return contentValues.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it is not stable if rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView ==null){
			// Passing the parent with false gives the row the parent's layout params without
			// attaching it; the ListView attaches the returned view itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.uxin_calllog_fragment_fill,parent,false);
		}
		ImageView uxinCalllogHead = (ImageView)convertView.findViewById(R.id.imageViewId_uxin_calllog_fragment_head);
		final TextView uxinCalllogName = (TextView)convertView.findViewById(R.id.textViewId_uxin_calllog_fragment_name);
		final TextView uxinCalllogPhone = (TextView)convertView.findViewById(R.id.textViewId_uxin_calllog_fragment_phone);
		final TextView uxinCalllogTime = (TextView)convertView.findViewById(R.id.textViewId_uxin_calllog_fragment_time);
		final TextView uxinCalllogType = (TextView)convertView.findViewById(R.id.textViewId_uxin_calllog_fragment_type);
		
		final ContentValues cValue = contentValues.get(position);
		String cachedName = cValue.getAsString("belretroCallCACHED_NAME");
		if(cachedName!=null&&!("").equals(cachedName)){
			uxinCalllogName.setText(cachedName);
		}else{
			uxinCalllogName.setText("未知来电");
		}
		uxinCalllogPhone.setText(cValue.getAsString("belretroCallNUMBER"));
		// The date is shown as the stored string, with no formatting here.
		uxinCalllogTime.setText(cValue.getAsString("belretroCallDATE"));
		String type = cValue.getAsString("belretroCallTYPE");
		// Type codes are compared as strings, because getAsString turns a stored Integer 1 into
		// "1".
		if("1".equals(type)){
			uxinCalllogType.setTextColor(Color.GRAY);
			uxinCalllogType.setText("已接来电");
		}else if ("2".equals(type)) {
			uxinCalllogType.setTextColor(Color.BLUE);
			uxinCalllogType.setText("已拨去电");
		}else if ("3".equals(type)) {
			uxinCalllogType.setTextColor(Color.RED);
			uxinCalllogType.setText("未接来电");
		}else{
			// Other types show no label, also in a recycled row.
			uxinCalllogType.setText("");
		}
		// BELRETRO_Disss must be present, since unboxing a missing value throws
		// NullPointerException; 0 to 3 pick one of four avatars.
		switch (cValue.getAsInteger("BELRETRO_Disss")) {
		case 0:
			uxinCalllogHead.setImageResource(R.drawable.uxin_calllog_head_01);
			break;
		case 1:
			uxinCalllogHead.setImageResource(R.drawable.uxin_calllog_head_02);
			break;
		case 2:
			uxinCalllogHead.setImageResource(R.drawable.uxin_calllog_head_03);
			break;
		case 3:
			uxinCalllogHead.setImageResource(R.drawable.uxin_calllog_head_04);
			break;

		// Values outside 0 to 3 set no image, so a recycled row keeps the avatar of whatever row
		// it showed before.
		default:
			break;
		}
		// A new listener is set on every bind and replaces the old one, so a recycled row's click
		// always uses the TextViews filled for its current position.
		uxinCalllogHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,UXinCalllogActivity.class);
				intent.putExtra("uxin_name", uxinCalllogName.getText().toString()+"");
				// uxin_type is the constant 1 for every row, whatever the row's call type.
				intent.putExtra("uxin_type",1);
				intent.putExtra("uxin_phone", uxinCalllogPhone.getText().toString()+"");
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

}
