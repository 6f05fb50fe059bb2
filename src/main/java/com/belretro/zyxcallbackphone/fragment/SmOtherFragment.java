/*
 * Builds a page with an auto-advancing three-image carousel, the user's used and remaining time
 * fetched from a server, and entries for logout, sharing, password recovery and reload screens.
 * ImageHandler drives the carousel by reposting a delayed tick that advances the ViewPager.
 * Page-scroll events pause it, resume it or record the page the user chose. The balance request
 * goes through UXinRequestQueue, which delivers the reply to uxinPersonHandler under code 990002;
 * that handler parses the pipe-separated fields. Logout clears the saved password and finishes the
 * host activity, and onDestroyView clears all carousel messages.
 */
package com.belretro.zyxcallbackphone.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.belretro.zyxcallbackphone.adapter.ImageAdapter;
import com.belretro.zyxcallbackphone.application.SmApplication;
import com.belretro.zyxcallbackphone.help.SmNetWorkUrl;
import com.belretro.zyxcallbackphone.help.UXinNetType;
import com.belretro.zyxcallbackphone.help.UXinRequestQueue;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import belretro.zyxin.hzcall.R;
import belretro.zyxin.hzcall.UXinFindpassedActivity;
import belretro.zyxin.hzcall.UXinReloadedActivity;

public class SmOtherFragment extends Fragment implements View.OnClickListener {

	/**
	 * Shared with ImageHandler, which advances it on each tick.
	 */
	private ViewPager uxinViewPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View smOtherFragment = null;

		// With no container nothing is inflated or requested, and null is returned.
		if (container != null) {

			smOtherFragment = inflater.inflate(R.layout.sm_other_fragment,
					null);

			this.uxinFindFragmentInit(smOtherFragment);

		}

		return smOtherFragment;

	};

	/**
	 * 发现页面
	 * 
	 * @param smOtherFragment
	 */
	private void uxinFindFragmentInit(View smOtherFragment) {

		uxinViewPager = (ViewPager) smOtherFragment
				.findViewById(R.id.viewPagerId_uxin_find_fragment);

		// Three fixed pages, each stretched with FIT_XY to fill the pager.
		ArrayList<ImageView> uxinViewPagerImages = new ArrayList<ImageView>();

		ImageView uxinImageItem1 = new ImageView(getActivity());
		uxinImageItem1
				.setImageResource(R.drawable.uxin_find_fragment_viewpage_01);
		uxinImageItem1.setScaleType(ImageView.ScaleType.FIT_XY);
		uxinViewPagerImages.add(uxinImageItem1);

		ImageView uxinImageItem2 = new ImageView(getActivity());
		uxinImageItem2
				.setImageResource(R.drawable.uxin_find_fragment_viewpage_02);
		uxinImageItem2.setScaleType(ImageView.ScaleType.FIT_XY);
		uxinViewPagerImages.add(uxinImageItem2);

		ImageView uxinImageItem3 = new ImageView(getActivity());
		uxinImageItem3
				.setImageResource(R.drawable.uxin_find_fragment_viewpage_03);
		uxinImageItem3.setScaleType(ImageView.ScaleType.FIT_XY);
		uxinViewPagerImages.add(uxinImageItem3);

		uxinViewPager.setAdapter(new ImageAdapter(uxinViewPagerImages));

		uxinViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Passes the new position to ImageHandler, so the next tick continues from the
				// page the user is on.
				handler.sendMessage(Message.obtain(handler,
						ImageHandler.MSG_PAGE_CHANGED, position, 0));

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

				// Idle schedules the next tick after 3000 ms. Dragging sends KEEP_SILENT, which
				// removes the pending tick and so pauses the carousel. Settling changes nothing.
				switch (state) {
				case ViewPager.SCROLL_STATE_IDLE:// 什么都没做
					handler.sendEmptyMessageDelayed(
							ImageHandler.MSG_UPDATE_IMAGE,
							ImageHandler.MSG_DELAY);
					break;
				case ViewPager.SCROLL_STATE_DRAGGING:// 开始滑动
					handler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
					break;
				case ViewPager.SCROLL_STATE_SETTLING:// 正在自动归位
					break;

				default:
					break;
				}

			}
		});

		// Integer.MAX_VALUE / 2 is 1073741823; each tick then increments from whatever currentItem
		// holds.
		uxinViewPager.setCurrentItem(Integer.MAX_VALUE / 2);// 默认在中间，使用户看不到边界

		// 开始轮播效果
		handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE,
				ImageHandler.MSG_DELAY);

		uxinPersonUsedtime = (TextView) smOtherFragment
				.findViewById(R.id.textView_uxin_person_usedtime);

		uxinPersonSurplustime = (TextView) smOtherFragment
				.findViewById(R.id.textViewId_uxin_person_surplustime);

		LinearLayout uxinPersonUnbind = (LinearLayout) smOtherFragment
				.findViewById(R.id.linearLayoutId_uxin_person_unbind);
		LinearLayout uxinPersonHelp = (LinearLayout) smOtherFragment
				.findViewById(R.id.linearLayoutId_uxin_person_help);
		LinearLayout uxinPersonFindpassed = (LinearLayout) smOtherFragment
				.findViewById(R.id.linearLayoutId_uxin_person_findpassed);

		LinearLayout uxinPersonReload = (LinearLayout) smOtherFragment
				.findViewById(R.id.imageViewId_uxin_person_reload);

		uxinPersonUnbind.setOnClickListener(this);
		uxinPersonHelp.setOnClickListener(this);
		uxinPersonFindpassed.setOnClickListener(this);
		uxinPersonReload.setOnClickListener(this);

		uxinPersonTypess = (TextView) smOtherFragment
				.findViewById(R.id.textViewId_uxin_person_surplustime_type_ss);

		/**
		 * 获取手机号信息 剩余时间信息
		 */
		uxinPersonPreferences = getActivity().getSharedPreferences(
				SmApplication.smUserdata, Context.MODE_PRIVATE);
		// Editor kept for the logout dialog, which clears the saved password.
		edit = uxinPersonPreferences.edit();

		// Replies to requests on this queue arrive at uxinPersonHandler with what = 990002.
		uXinRequestQueue = new UXinRequestQueue(uxinPersonHandler,
				getActivity(), 990002);

		// 手机号信息
		uXinRequestQueue
				.uxinNetWorks(
						SmNetWorkUrl.getSmNetWorkUrl().getSmServer() + "/ivr/jiekou/balance1.php?asign=" + SmNetWorkUrl.getSmNetWorkUrl().getSmPhoneProxy()
								+ "&num="
								+ uxinPersonPreferences.getString(
										SmApplication.smUserPhone, ""), Method.GET);

	      // The request above has already been sent; this check only shows a toast when there is
	      // no network.
	      UXinNetType uXinNetType = new UXinNetType();
	     if (uXinNetType.isNetworkConnected(getActivity())){
	        }else {
		 Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
	    }
		
	};

	// 页面销毁时停止轮播
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Each tick reposts itself, so removing every pending message is what stops the carousel.
		handler.removeCallbacksAndMessages(null);
	}

	private SharedPreferences uxinPersonPreferences;
	private SharedPreferences.Editor edit;
	private TextView uxinPersonUsedtime, uxinPersonSurplustime, uxinPersonTypess;
	private UXinRequestQueue uXinRequestQueue;

	private Handler uxinPersonHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {

			case 990002:// 个人信息剩余时间
				String response = (String) msg.obj; // 此处的response就是服务器返回来的数据

				// Removes all whitespace; \s* also matches empty spans, and replacing those
				// changes nothing. For example, "a | 120 |\n45" becomes "a|120|45".
				String regEx = "\\s*|\t|\r|\n";

				Pattern p = Pattern.compile(regEx);

				Matcher m = p.matcher(response);

				String replaceAll = m.replaceAll("");
				
				try {
					
				// Splits on a literal pipe. With three or four fields, field 1 becomes the
				// remaining time and the last field the used time; "a|120|45" shows remaining 120
				// and used 45. Other field counts leave both texts unchanged, and any exception is
				// swallowed.
				String[] split = replaceAll.split("[|]");
				
				if (split.length==3) {
					
					uxinPersonUsedtime.setText(""+split[split.length-1]);
					uxinPersonSurplustime.setText(""+split[1]);
					
				} else if(split.length==4){
					uxinPersonUsedtime.setText(""+split[split.length-1]);
					uxinPersonSurplustime.setText(""+split[1]);
				}
				} catch (Exception e) {
				}

				break;

			default:
				break;
			}

		}

	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.linearLayoutId_uxin_person_unbind:

			// Asks for confirmation before logging out.
			showPopupitemTishi(getActivity(), "退出");

			break;
		case R.id.linearLayoutId_uxin_person_help:

			// Offers a plain-text invitation through the system share chooser.
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

			shareIntent.setType("text/plain");

			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "蓝桥电话：");

			shareIntent.putExtra(
					android.content.Intent.EXTRA_TEXT,
					"邀请你一起使用蓝桥电话");
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(Intent.createChooser(shareIntent, "蓝桥电话"));

			break;
		case R.id.linearLayoutId_uxin_person_findpassed:
			Intent findpassedIntent = new Intent(getActivity(),
					UXinFindpassedActivity.class);
			getActivity().startActivity(findpassedIntent);
			break;
		case R.id.imageViewId_uxin_person_reload:

			Intent reloadIntent = new Intent(getActivity(),
					UXinReloadedActivity.class);
			getActivity().startActivity(reloadIntent);

			break;

		default:
			break;
		}

	}

	private Dialog belretroPopupitemDialog_tishi_tc;

	/**
	 * Each call builds a new dialog and stores it in the field, so closePopupitemTishi dismisses
	 * the most recent one.
	 */
	public void showPopupitemTishi(Context context, String msg) {

		belretroPopupitemDialog_tishi_tc = new Dialog(context,
				R.style.UXinPopupdialog);
		View belretroPopupitemView = LayoutInflater.from(context).inflate(
				R.layout.uxin_popupitem_tishi_tc, null);

		Button buttonQuxiao = (Button) belretroPopupitemView
				.findViewById(R.id.buttonId_uxin_popupitem_tishi_tc_no);
		Button buttonYes = (Button) belretroPopupitemView
				.findViewById(R.id.buttonId_uxin_popupitem_tishi_tc_yes);

		buttonQuxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				closePopupitemTishi();
			}
		});
		buttonYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				closePopupitemTishi();
				// Confirming clears the stored password, commits it synchronously and then
				// finishes the host activity.
				edit.putString(SmApplication.smUserPass, "");
				edit.commit();
				getActivity().finish();
			}
		});

		belretroPopupitemDialog_tishi_tc.setContentView(belretroPopupitemView);
		belretroPopupitemDialog_tishi_tc.show();

	}

	public void closePopupitemTishi() {
		// Guards against a close before any dialog has been shown.
		if (belretroPopupitemDialog_tishi_tc != null) {
			belretroPopupitemDialog_tishi_tc.dismiss();
		}
	}

	/**
	 * Holds the fragment only weakly, so pending carousel messages do not keep it alive.
	 */
	private ImageHandler handler = new ImageHandler(
			new WeakReference<SmOtherFragment>(this));

	/**
	 * Runs the carousel on the main thread. Ticks are delayed messages, and every message except a
	 * page change first clears the pending tick, so at most one loop runs at a time.
	 */
	private static class ImageHandler extends Handler {

		/**
		 * 请求更新显示的View。
		 */
		protected static final int MSG_UPDATE_IMAGE = 1;
		/**
		 * 请求暂停轮播。
		 */
		protected static final int MSG_KEEP_SILENT = 2;
		/**
		 * 请求恢复轮播。
		 */
		protected static final int MSG_BREAK_SILENT = 3;
		/**
		 * 记录最新的页号，当用户手动滑动时需要记录新页号，否则会使轮播的页面出错。 例如当前如果在第一页，本来准备播放的是第二页，
		 * 而这时候用户滑动到了末页， 则应该播放的是第一页，如果继续按照原来的页号播放，则会出现错乱。
		 */
		protected static final int MSG_PAGE_CHANGED = 4;

		// 轮播间隔时间
		protected static final long MSG_DELAY = 3000;

		// 使用弱引用避免Handler泄露.这里的泛型参数可以不是Activity，也可以是Fragment等
		private WeakReference<SmOtherFragment> weakReference;
		/**
		 * Starts at 0, is incremented on each tick and is overwritten by MSG_PAGE_CHANGED.
		 */
		private int currentItem = 0;

		protected ImageHandler(WeakReference<SmOtherFragment> wk) {
			weakReference = wk;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// If the fragment has been collected, the message is dropped and no further tick is
			// scheduled.
			SmOtherFragment fragment = weakReference.get();
			if (fragment == null) {
				// Activity已经回收，无需再处理UI了
				return;
			}
			// 检查消息队列并移除未发送的消息，这主要是避免在复杂环境下消息出现重复等问题。
			// 页号变化只记录页号，不移除，否则首次定位到中间页时轮播就停止了。
			if (msg.what != MSG_PAGE_CHANGED && fragment.handler.hasMessages(MSG_UPDATE_IMAGE)) {
				// KEEP_SILENT removes the tick and posts nothing, which pauses the carousel;
				// UPDATE_IMAGE and BREAK_SILENT post exactly one new tick.
				fragment.handler.removeMessages(MSG_UPDATE_IMAGE);
			}
			switch (msg.what) {
			case MSG_UPDATE_IMAGE:
				// For example, after the user lands on page 1073741823, the next tick shows page
				// 1073741824.
				currentItem++;
				fragment.uxinViewPager.setCurrentItem(currentItem);
				// 准备下次播放
				fragment.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE,
						MSG_DELAY);
				break;
			case MSG_KEEP_SILENT:
				// 只要不发送消息就暂停了
				break;
			// Restarts the loop after the usual 3000 ms delay.
			case MSG_BREAK_SILENT:
				fragment.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE,
						MSG_DELAY);
				break;
			case MSG_PAGE_CHANGED:
				// 记录当前的页号，避免播放的时候页面显示不正确。
				currentItem = msg.arg1;
				break;
			default:
				break;
			}
		}
	}

}
