/*
 * Lists contact numbers, with two buttons on each row. The call button opens SmPhoneActivity with
 * the number as the extra uxin_contact_number. The SMS button opens a messaging composer addressed
 * to that number, with a preset invite text.
 */
package com.belretro.zyxcallbackphone.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import belretro.zyxin.hzcall.R;
import belretro.zyxin.hzcall.SmPhoneActivity;

public class UXinCalllogListAdapter02 extends BaseAdapter {

	private Context ctx;
	private List<ContentValues> list;

	public UXinCalllogListAdapter02(List<ContentValues> list, Context ctx) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.uxin_calllog_fill, null);
		}

		TextView uxinCalllogPhone = (TextView) convertView.findViewById(R.id.textViewId_calllog_02_phone);
		// Declared final so both click listeners capture this row's values. Each bind sets new
		// listeners, which replace those on a recycled row.
		final ContentValues contentValues = list.get(position);
		// Concatenating with "" turns a missing number into the text "null" instead of throwing;
		// the intent extra below does the same.
		uxinCalllogPhone.setText("" + contentValues.getAsString("uxin_contact_number"));
		ImageView uxinCalllogCallphone = (ImageView) convertView
				.findViewById(R.id.imageViewId_uxin_calllog_callphone_belretro);
		ImageView uxinCalllogSMS = (ImageView) convertView.findViewById(R.id.imageViewId_uxin_calllog_sms_belretro);

		uxinCalllogCallphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(ctx, SmPhoneActivity.class);
				intent.putExtra("uxin_contact_number", "" + contentValues.getAsString("uxin_contact_number"));
				ctx.startActivity(intent);

			}
		});
		
		
		uxinCalllogSMS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_SENDTO with an smsto: URI sends the intent only to SMS apps. sms_body is
				// the extra key those apps read as the message text.
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
				sendIntent.setData(Uri.parse("smsto:"+contentValues.getAsString("uxin_contact_number")));
				sendIntent.putExtra("sms_body", "我正在使用示例通网络电话，你也赶快来试试吧！");
				 ctx.startActivity(sendIntent);
			}
		});
		
		return convertView;
	}
}
