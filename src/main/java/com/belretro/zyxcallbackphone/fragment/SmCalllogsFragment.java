/*
 * Shows the call log as a list, with a numeric keypad that filters it by number. When the view is
 * created it reuses the call-log list cached in SmApplication or, if that list is empty, asks the
 * application to query it. Results come back through belretroApplicationCalllogsHandler, which
 * caches and displays them. A ContentObserver on the call log repeats the query on each change
 * until onDestroyView removes it. Keypad keys edit the title text, and the title's TextWatcher
 * refilters the list and tells the host SmMainActivity whether a number is entered.
 */
package com.belretro.zyxcallbackphone.fragment;

import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belretro.zyxcallbackphone.adapter.UXinCalllogAdapter;
import com.belretro.zyxcallbackphone.application.SmApplication;

import java.util.ArrayList;
import java.util.List;

import belretro.zyxin.hzcall.R;
import belretro.zyxin.hzcall.SmMainActivity;
import belretro.zyxin.hzcall.SmPhoneActivity;

/**
 *   通话记录 show
 */
public class SmCalllogsFragment extends Fragment {
	/**
	 * The adapter is replaced rather than updated: every filter change and every reload builds a
	 * new one.
	 */
	private UXinCalllogAdapter uXinCalllogAdapter;
	
	/**
	 * Holds the full, unfiltered list that filtering starts from; it stays null until the first
	 * result arrives when the cache was empty.
	 */
	private List<ContentValues>smCalllogsValues;
	private ListView uxinCalllogFragmentListView;
	private TextView uXinCalllogTitle;
	private LinearLayout smLinearLayoutKeys;
	private LinearLayout smLinearLayoutKeysOpens;
	private SmApplication application;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// With no container, no view is returned and init never runs, so no observer is
		// registered.
		if (container != null) {
			View view = inflater.inflate(R.layout.sm_calllogs_fragment, null);
			init(view);
			return view;
		}
		return null;
	}
	/**
	 *  init logic 
	 * @param view
	 */
	private void init(View view) {

		uXinCalllogTitle = (TextView) view.findViewById(R.id.textViewId__uxin_calllog_fragment_title);
		uxinCalllogFragmentListView = (ListView) view.findViewById(R.id.listViewId_uxin_calllog_fragment);
		// This cast requires the app's Application class to be SmApplication.
		application = (SmApplication) getActivity().getApplication();
		List<ContentValues> belretroCalllogsValues = application.getSmCalllogsValues();
		// Reuses the application's cached list and queries only when it is empty. The code 458217
		// must match the case in belretroApplicationCalllogsHandler.
		if(belretroCalllogsValues == null ||belretroCalllogsValues.size() == 0 ){
			application.getCalllogsData(belretroApplicationCalllogsHandler,458217);
		}else{
			uXinCalllogAdapter = new UXinCalllogAdapter(getActivity(), belretroCalllogsValues);
			smCalllogsValues = belretroCalllogsValues;
			uxinCalllogFragmentListView.setAdapter(uXinCalllogAdapter);
		}
		// notifyForDescendants is true, so any change under the call log URI triggers a full
		// reload. Removed in onDestroyView.
		getActivity().getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, mObserver);

		ImageButton uxinCalllogKeys0 = (ImageButton) view.findViewById(R.id.imageButtonId_calllof_keys_00);
		ImageButton uxinCalllogKeys1 = (ImageButton) view.findViewById(R.id.imageButtonId_calllof_keys_01);
		ImageButton uxinCalllogKeys2 = (ImageButton) view.findViewById(R.id.imageButtonId_calllof_keys_02);
		ImageButton uxinCalllogKeys3 = (ImageButton) view.findViewById(R.id.imageButtonId_calllof_keys_03);
		ImageButton uxinCalllogKeys4 = (ImageButton) view.findViewById(R.id.imageButtonId_calllof_keys_04);
		ImageButton uxinCalllogKeys5 = (ImageButton) view.findViewById(R.id.imageButtonId_calllof_keys_05);
		ImageButton uxinCalllogKeys6 = (ImageButton) view.findViewById(R.id.imageButtonId_calllof_keys_06);
		ImageButton uxinCalllogKeys7 = (ImageButton) view.findViewById(R.id.imageButtonId_calllof_keys_07);
		ImageButton uxinCalllogKeys8 = (ImageButton) view.findViewById(R.id.imageButtonId_calllof_keys_08);
		ImageButton uxinCalllogKeys9 = (ImageButton) view.findViewById(R.id.imageButtonId_calllof_keys_09);
		ImageButton uxinCalllogKeysdelet = (ImageButton) view.findViewById(R.id.imageButtonId_calllof_keys_delet);
		ImageButton uxinCalllogKeysclose = (ImageButton) view.findViewById(R.id.imageButtonId_uxin_calllog_fragment_close);

		uxinCalllogKeys0.setOnClickListener(uXinCalllogKeysClickListener);
		uxinCalllogKeys1.setOnClickListener(uXinCalllogKeysClickListener);
		uxinCalllogKeys2.setOnClickListener(uXinCalllogKeysClickListener);
		uxinCalllogKeys3.setOnClickListener(uXinCalllogKeysClickListener);
		uxinCalllogKeys4.setOnClickListener(uXinCalllogKeysClickListener);
		uxinCalllogKeys5.setOnClickListener(uXinCalllogKeysClickListener);
		uxinCalllogKeys6.setOnClickListener(uXinCalllogKeysClickListener);
		uxinCalllogKeys7.setOnClickListener(uXinCalllogKeysClickListener);
		uxinCalllogKeys8.setOnClickListener(uXinCalllogKeysClickListener);
		uxinCalllogKeys9.setOnClickListener(uXinCalllogKeysClickListener);
		uxinCalllogKeysdelet.setOnClickListener(uXinCalllogKeysClickListener);

		smLinearLayoutKeys = (LinearLayout) view.findViewById(R.id.linearLayoutId_calllof_keys);
		smLinearLayoutKeysOpens = (LinearLayout) view.findViewById(R.id.linearLayoutId_calllof_keys_open);
		smLinearLayoutKeysOpens.setOnClickListener(uXinCalllogKeysListener);
		uxinCalllogKeysclose.setOnClickListener(uXinCalllogKeysListener);
		// A touch scroll collapses the keypad and shows the bar that reopens it, which gives the
		// list more room.
		uxinCalllogFragmentListView.setOnScrollListener(new OnScrollListener() {
			private int count;

			@Override
			public void onScrollStateChanged(AbsListView viewItem, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					viewItem.getLastVisiblePosition();
					
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					count = viewItem.getLastVisiblePosition();
					
					if (smLinearLayoutKeys.getVisibility() != View.GONE) {
						smLinearLayoutKeys.setVisibility(View.GONE);
						smLinearLayoutKeysOpens.setVisibility(View.VISIBLE);
					}
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					break;
				default:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		uxinCalllogFragmentListView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// The name and number are read from the row's TextViews, so the extras carry
				// exactly what is displayed, including the normalized number.
				TextView textView1 = (TextView) view.findViewById(R.id.textViewId_uxin_calllog_fragment_name);
				TextView textView2 = (TextView) view.findViewById(R.id.textViewId_uxin_calllog_fragment_phone);
				String textName = textView1.getText().toString();
				String textPhone = textView2.getText().toString();
				
				Intent intent = new Intent(getActivity(),SmPhoneActivity.class);
				intent.putExtra("uxin_contact_number", ""+textPhone);
				intent.putExtra("uxin_contact_Name", ""+textName);
				getActivity().startActivity(intent);
			}
		});
		
		uXinCalllogTitle.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs after every edit, including the setText calls from the keypad; the casts
				// below require the host activity to be SmMainActivity.
				String uXinCalllogTitles = uXinCalllogTitle.getText().toString();
				if(uXinCalllogTitles != null && !"".equals(uXinCalllogTitles)){
					((SmMainActivity)getActivity()).isCallphone(uXinCalllogTitles);
					// Example: typing 138 keeps every entry whose number contains 138 anywhere,
					// such as 13800138000 and 01381234567.
					List<ContentValues> filterList = uxinCalllogFilterSearch(uXinCalllogTitles);
					uXinCalllogAdapter = new UXinCalllogAdapter(getActivity(),filterList);
					uxinCalllogFragmentListView.setAdapter(uXinCalllogAdapter);
				}else{
					((SmMainActivity)getActivity()).isNotCallphone();
					uXinCalllogAdapter = new UXinCalllogAdapter(getActivity(), smCalllogsValues);
					uxinCalllogFragmentListView.setAdapter(uXinCalllogAdapter);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**
	 * Matches by substring on the normalized number stored under belretroCallNUMBER and returns a
	 * new list in the original order.
	 */
	private List<ContentValues> uxinCalllogFilterSearch(
			String uXinCalllogTitles) {
		List<ContentValues> mFilterList = new ArrayList<ContentValues>();
		// 通话记录尚未加载时返回空结果
		if(smCalllogsValues == null){
			return mFilterList;
		}
		for(int i=0;i<smCalllogsValues.size();i++){
			if(smCalllogsValues.get(i).getAsString("belretroCallNUMBER").contains(uXinCalllogTitles)){
				mFilterList.add(smCalllogsValues.get(i));
			}
		}
		
		return mFilterList;
	}
	
	/**
	 * Key  点击 监听
	 */
	private OnClickListener uXinCalllogKeysListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			// The open bar and the close button toggle the same pair, so exactly one of the keypad
			// and the open bar is visible.
			switch (view.getId()) {
			case R.id.linearLayoutId_calllof_keys_open:
				smLinearLayoutKeys.setVisibility(View.VISIBLE);
				smLinearLayoutKeysOpens.setVisibility(View.GONE);
				break;
			case R.id.imageButtonId_uxin_calllog_fragment_close:
				smLinearLayoutKeys.setVisibility(View.GONE);
				smLinearLayoutKeysOpens.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	
	
	/**
	 * 删除  0 ~ 9 键盘点击控制  
	 */
	private OnClickListener uXinCalllogKeysClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Starts from the current title text, so each key appends to what is shown, or trims
			// it.
			StringBuffer sb = new StringBuffer(uXinCalllogTitle.getText().toString());
			switch (v.getId()) {
			case R.id.imageButtonId_calllof_keys_01:
				sb.append("1");
				break;
			case R.id.imageButtonId_calllof_keys_02:
				sb.append("2");
				break;
			case R.id.imageButtonId_calllof_keys_03:
				sb.append("3");
				break;
			case R.id.imageButtonId_calllof_keys_04:
				sb.append("4");
				break;
			case R.id.imageButtonId_calllof_keys_05:
				sb.append("5");
				break;
			case R.id.imageButtonId_calllof_keys_06:
				sb.append("6");
				break;
			case R.id.imageButtonId_calllof_keys_07:
				sb.append("7");
				break;
			case R.id.imageButtonId_calllof_keys_08:
				sb.append("8");
				break;
			case R.id.imageButtonId_calllof_keys_09:
				sb.append("9");
				break;
			case R.id.imageButtonId_calllof_keys_00:
				sb.append("0");
				break;
			case R.id.imageButtonId_calllof_keys_delet:
				// Delete on empty text leaves it unchanged; otherwise it drops the last digit, so
				// 138 becomes 13.
				if(uXinCalllogTitle.getText().length()!=0){
					sb.deleteCharAt(sb.length()-1);
			}
				break;
			}
			if(sb.toString()!=null){
				// setText fires the TextWatcher, which does the filtering; this listener never
				// touches the list itself.
				uXinCalllogTitle.setText(sb.toString());
			}
		}
	};
	
	
	/**
	 * Built with a Handler on the thread that constructs the fragment, so onChange runs there.
	 * Each change, deletions included, starts a full new query rather than a partial update.
	 */
	private ContentObserver mObserver = new ContentObserver(new Handler()) {
		public void onChange(boolean selfChange) {
			application.getCalllogsData(belretroApplicationCalllogsHandler,458217);
		};
	};

	/**
	 * Bound to the thread that constructs the fragment; results of the application's call-log
	 * query arrive here.
	 */
	private Handler belretroApplicationCalllogsHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Must equal the what code passed to getCalllogsData from init and from the observer.
			case 458217:
				@SuppressWarnings("unchecked")
				List<ContentValues> belretroCalllogsDataListValues = (List<ContentValues>) msg.obj;
				if(belretroCalllogsDataListValues != null ){
					// Writing the list back to the application lets the next init reuse it instead
					// of querying.
					application.setSmCalllogsValues(belretroCalllogsDataListValues);			
					smCalllogsValues = belretroCalllogsDataListValues;
					// Typed digits keep filtering the new list.
					String typed = uXinCalllogTitle.getText().toString();
					uXinCalllogAdapter = new UXinCalllogAdapter(getActivity(), "".equals(typed) ? belretroCalllogsDataListValues : uxinCalllogFilterSearch(typed));
					uxinCalllogFragmentListView.setAdapter(uXinCalllogAdapter);
				}
				break;
			default:
				break;
			}
		}

	};
	
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Paired with the registration in init, which happens once per view creation; removing it
		// here stops reloads after the view is gone and keeps registrations from piling up.
		getActivity().getContentResolver().unregisterContentObserver(mObserver);
	}

}
