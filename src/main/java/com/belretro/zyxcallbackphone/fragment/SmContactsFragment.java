/*
 * Shows the phone's contacts as a list with an A–Z side index, a search box and two floating
 * windows (a search button and a letter overlay). The list itself is owned by the application
 * object. At creation it wires the views, adds both windows through WindowManager, builds the
 * adapter and registers a contacts content observer; onDestroyView undoes the observer and the
 * windows. When contacts change, the observer asks the application to reload, and
 * smContactsHandler stores the returned list back in the application and rebuilds the adapter.
 * Typing filters the held list, and every setAdapter call recomputes the letter-to-position index
 * that the side index uses to jump the list.
 */
package com.belretro.zyxcallbackphone.fragment;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belretro.zyxcallbackphone.adapter.UXinContactListAdapter;
import com.belretro.zyxcallbackphone.application.SmApplication;
import com.belretro.zyxcallbackphone.help.MyLetterListView;
import com.belretro.zyxcallbackphone.help.UXinContactBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import belretro.zyxin.hzcall.R;
import belretro.zyxin.hzcall.UXinCalllogActivity;

/**
 * 联系人
 */
public class SmContactsFragment extends Fragment implements View.OnClickListener,
		TextWatcher, AdapterView.OnItemClickListener {

	/**
	 * Set in smContactsFragmentInit, so the observer and handler only work after the view has been
	 * created with a container.
	 */
	private SmApplication smContactsApplication;

	/**
	 * Full, unfiltered list that searches filter from; it is replaced by the application's list at
	 * init and by each reload.
	 */
	private List<UXinContactBean> smContactsDatasContentValues = new ArrayList<UXinContactBean>();

	private ListView smContactsFragmentListView;

	private UXinContactListAdapter uXinContactListAdapter;

	private MyLetterListView letterListView; // A-Z listview
	private TextView overlay; // 对话框首字母textview
	/**
	 * Rebuilt for whichever list is currently shown, so after a search the letters point at
	 * positions in the filtered list.
	 */
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	/**
	 * Sized to the list; only the first position of each letter group holds a letter and the rest
	 * stay null, but lookups use positions taken from alphaIndexer, so only filled slots are read.
	 */
	private String[] sections;// 存放存在的汉语拼音首字母

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View smContactsFragment = null;

		// With no container nothing is inflated, null is returned and no observer is registered.
		if (container != null) {

			smContactsFragment = inflater.inflate(
					R.layout.sm_contacts_fragment, null);

			this.smContactsFragmentInit(smContactsFragment);

			// notifyForDescendants is true, so changes under any contact URI beneath CONTENT_URI
			// also trigger a reload.
			getActivity()
					.getContentResolver()
					.registerContentObserver(
							ContactsContract.Contacts.CONTENT_URI, true,
							mObserver);

		}

		return smContactsFragment;

	};

	// 与onCreateView配对：注销观察者，移除悬浮搜索按钮和首字母提示框
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().getContentResolver().unregisterContentObserver(mObserver);
		// A non-null suspend_search means initSuSearch ran, and initOverlay always runs just
		// before it, so both windows were added and both are removed here.
		if (suspend_search != null) {
			windowManager.removeView(suspend_search);
			windowManager.removeView(overlay);
		}
	}

	// 系统联系人变化时重新读取联系人数据
	private ContentObserver mObserver = new ContentObserver(new Handler()) {
		public void onChange(boolean selfChange) {
			// The reloaded list comes back on smContactsHandler with what = 963258741, the only
			// case that handler acts on.
			smContactsApplication.getContactsData(smContactsHandler,
					963258741);
		}
	};

	/**
	 * 联系人页面
	 * 
	 * @param smContactsFragment
	 */
	private void smContactsFragmentInit(View smContactsFragment) {

		// Must be assigned before initOverlay and initSuSearch, which both add views to it.
		windowManager = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);

		smContactsApplication = (SmApplication) getActivity().getApplication();

		// Takes the application's list reference instead of building a copy.
		smContactsDatasContentValues = smContactsApplication
				.getSmContactsDatasContentValues();

		LinearLayout smContactsFragmentAdd = (LinearLayout) smContactsFragment
				.findViewById(R.id.linearLayoutId_sm_contacts_fragment_add);

		EditText smContactsFragmentSousuo = (EditText) smContactsFragment
				.findViewById(R.id.editTextId_sm_contacts_fragment_sousuo);

		smContactsFragmentListView = (ListView) smContactsFragment
				.findViewById(R.id.listViewId_sm_contacts_fragment);

		LinearLayout sb_kf = (LinearLayout) smContactsFragment
				.findViewById(R.id.sb_kf);

		sb_kf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:01000000000"));
				getActivity().startActivity(intent);
			}
		});

		letterListView = (MyLetterListView) smContactsFragment
				.findViewById(R.id.my_list_view);
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		alphaIndexer = new HashMap<String, Integer>();
		new Handler();
		new OverlayThread();
		// The overlay is added before the search button; onDestroyView relies on both existing
		// once the button does.
		initOverlay();
		initSuSearch();
		
		// onScroll hides the floating button, and each scroll-state change shows it again.
		smContactsFragmentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				suspend_search.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				suspend_search.setVisibility(View.GONE);
			}
		});
		
		suspend_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ComponentName friendcName = new ComponentName(
						getActivity(), "com.example.test_intent.FriendSearch");
				Intent friend_viewIntent = new Intent();
				friend_viewIntent.setComponent(friendcName);
				startActivity(friend_viewIntent);
			}
		});

		smContactsFragmentAdd.setOnClickListener(this);
		smContactsFragmentSousuo.addTextChangedListener(this);
		smContactsFragmentListView.setOnItemClickListener(this);

		// The first adapter uses the full list, which also builds the initial letter index.
		setAdapter(smContactsDatasContentValues);

	};

	/**
	 * Replaces the adapter and rebuilds the index. For example, sort keys "Anna", "Alex", "bob"
	 * give A→0 and B→2, with sections [A, null, B].
	 */
	private void setAdapter(List<UXinContactBean> list) {

		uXinContactListAdapter = new UXinContactListAdapter(getActivity(), list);

		smContactsFragmentListView.setAdapter(uXinContactListAdapter);

		alphaIndexer = new HashMap<String, Integer>();
		sections = new String[list.size()];

		for (int i = 0; i < list.size(); i++) {
			// 当前汉语拼音首字母
			String currentStr = getAlpha(list.get(i).getSortKey());
			// 上一个汉语拼音首字母，如果不存在为" "
			String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1)
					.getSortKey()) : " ";
			// Only the first item of each run of one letter is recorded. If the same letter
			// appears again later, put overwrites the index with that later position.
			if (!previewStr.equals(currentStr)) {
				String name = getAlpha(list.get(i).getSortKey());
				alphaIndexer.put(name, i);
				sections[i] = name;
			}
		}

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.linearLayoutId_sm_contacts_fragment_add:

			// Opens the system insert-contact screen; the data URI set next replaces the one given
			// in the constructor.
			Intent it = new Intent(Intent.ACTION_INSERT,ContactsContract.Contacts.CONTENT_URI);
			it.setData(Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
			startActivity(it);
			
			break;

		default:
			break;
		}

	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Text that trims to empty restores the full list, so "  " shows every contact; anything
		// else is filtered.
		if (!"".equals(arg0.toString().trim())) {
			List<UXinContactBean> mFilterList = FilterSearch(""
					+ arg0.toString().trim());
			setAdapter(mFilterList);
		} else {
			setAdapter(smContactsDatasContentValues);
		}
	}

	/**
	 * Matches case-sensitively on name and number, and case-insensitively on the sort key after
	 * removing spaces and CJK characters. For example, "Li 李 Ming 明" becomes "LiMing", then
	 * "liming", which matches the keyword "LiM".
	 */
	private List<UXinContactBean> FilterSearch(String keyword) {

		List<UXinContactBean> mFilterList = new ArrayList<UXinContactBean>();

		for (int i = 0; i < smContactsDatasContentValues.size(); i++) {
			if (smContactsDatasContentValues.get(i).getDisplayName()
					.contains(keyword)
					|| smContactsDatasContentValues.get(i).getPhoneNum()
							.contains(keyword)
					|| smContactsDatasContentValues
							.get(i)
							.getSortKey()
							.replaceAll(" ", "")
							.replaceAll(
									"[\\u4E00-\\u9FA5]+",
									"")
							.toLowerCase().contains(keyword.toLowerCase())) {
				mFilterList.add(smContactsDatasContentValues.get(i));
			}
		}

		return mFilterList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        
		// Name and number are read from the tapped row's views rather than from the list data.
		TextView nameTextView = (TextView) view.findViewById(R.id.contacts_name);
		TextView numberTextView = (TextView) view.findViewById(R.id.contacts_number);
		
		String name = nameTextView.getText().toString();
		String number = numberTextView.getText().toString();
		
		// Hands the call-log screen type 2 plus the row's name and phone.
		Intent intent = new Intent(getActivity(),UXinCalllogActivity.class);
		intent.putExtra("uxin_name", name+"");
		intent.putExtra("uxin_type", 2);
		intent.putExtra("uxin_phone", number+"");
		getActivity().startActivity(intent);
	}

	private ImageView suspend_search;
	private WindowManager windowManager;
	
	private void initSuSearch() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		suspend_search = (ImageView) inflater.inflate(R.layout.suspend_search, null);
		
		// An 80×80 window at offset (170, -280) that cannot take focus, so key input stays with
		// the activity.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(80, 80, 170, -280, WindowManager.LayoutParams.TYPE_APPLICATION , WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

		windowManager.addView(suspend_search, layoutParams);
	}

	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s, float f, float f0) {
			// Letters with no contacts in the shown list are ignored and the list does not move.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				smContactsFragmentListView.setSelection(position);
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onTouchingLetterEnd() {
			overlay.setVisibility(View.GONE);
		}

	}

	// 初始化汉语拼音首字母弹出提示框
	private void initOverlay() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		overlay = (TextView) inflater.inflate(R.layout.overlay, null);
	// A 120×120 window that is neither focusable nor touchable, so touches pass through it.
	WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
			120, 120,
			100, 0,
			WindowManager.LayoutParams.TYPE_APPLICATION,
			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE//不可点击 // 不可聚焦
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
			PixelFormat.TRANSLUCENT);
    windowManager.addView(overlay, lp);
	}

	/**
	 * Hides the letter overlay when run.
	 */
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}

	}

	/**
	 * Returns the upper-cased first non-space character if it is an ASCII letter, otherwise "#".
	 * For example, " bob" gives "B", "张" gives "#", and null or blank gives "#".
	 */
	public static String getAlpha(String str) {
		if (str == null) {
			return "#";
		}

		if (str.trim().length() == 0) {
			return "#";
		}

		char c = str.trim().substring(0, 1).charAt(0);
		// 正则表达式，判断首字母是否是英文字母
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}

	/**
	 * Stores a reloaded list in both the application and this fragment, then rebuilds the adapter;
	 * this shows the full list again even if a search text is in place.
	 */
	private Handler smContactsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {
			case 963258741:

				@SuppressWarnings("unchecked")
				List<UXinContactBean> smContactsNewValues = (List<UXinContactBean>) msg.obj;

				smContactsApplication
						.setSmContactsDatasContentValues(smContactsNewValues);

				smContactsDatasContentValues = smContactsNewValues;

				setAdapter(smContactsDatasContentValues);

				break;

			default:
				break;
			}
		}
	};

}
