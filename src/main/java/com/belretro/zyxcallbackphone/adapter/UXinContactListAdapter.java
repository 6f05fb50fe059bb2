/*
 * Binds UXinContactBean entries to rows of the contacts list and reuses recycled row views. For
 * each row it compares the letter SmContactsFragment.getAlpha gives for the row's sort key with
 * the letter of the row above, and shows a header only where they differ. Headers therefore come
 * out right only when the list is already ordered so that entries of one letter sit together.
 */
package com.belretro.zyxcallbackphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretro.zyxcallbackphone.fragment.SmContactsFragment;
import com.belretro.zyxcallbackphone.help.UXinContactBean;

import java.util.List;

import belretro.zyxin.hzcall.R;

/**
 * Contact rows; the first row of each letter carries that letter as a header.
 */
public class UXinContactListAdapter extends BaseAdapter {

	/**
	 * Four head pictures, picked by each bean's uxinHead value, which must lie in 0 to 3 or the
	 * array lookup throws.
	 */
	private static final int[] uxinHeads = { R.drawable.uxin_calllog_head_01, R.drawable.uxin_calllog_head_02,
			R.drawable.uxin_calllog_head_03, R.drawable.uxin_calllog_head_04 };

	private Context context;
	private List<UXinContactBean> list;

	public UXinContactListAdapter(Context context, List<UXinContactBean> list) {
		this.context = context;
		this.list = list;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.uxin_directory_fragment_fill, parent, false);
		}
		TextView letterTag = (TextView) convertView.findViewById(R.id.pb_item_LetterTag);
		TextView contactsName = (TextView) convertView.findViewById(R.id.contacts_name);
		TextView contactsNumber = (TextView) convertView.findViewById(R.id.contacts_number);
		ImageView contactsHead = (ImageView) convertView.findViewById(R.id.imageViewId_uxin_directory_fragment_head);

		UXinContactBean bean = list.get(position);
		String letter = SmContactsFragment.getAlpha(bean.getSortKey());
		// Row 0 is compared with " ", so the first row shows its header unless its own letter is "
		// "; rows Amy, Anna, Bob give headers on Amy and Bob only, which ContactsTest reads as
		// "A:Amy Anna B:Bob".
		String previewLetter = position > 0 ? SmContactsFragment.getAlpha(list.get(position - 1).getSortKey()) : " ";
		// Both branches set the visibility because a recycled row may still carry the previous
		// row's header state.
		if (letter.equals(previewLetter)) {
			letterTag.setVisibility(View.GONE);
		} else {
			letterTag.setVisibility(View.VISIBLE);
			letterTag.setText(letter);
		}
		contactsName.setText(bean.getDisplayName());
		contactsNumber.setText(bean.getPhoneNum());
		contactsHead.setImageResource(uxinHeads[bean.getUxinHead()]);
		return convertView;
	}
}
