/*
 * Holds state and helpers shared by the app's screens: storage key names, cached contact and
 * call-log lists, and a single Volley queue. smNetWork sends a GET request, strips separators and
 * a few fixed substrings from the body, and posts the text to the caller's Handler.
 * getContactsData and getCalllogsData start AsyncQueryHandler queries on the contacts phone table
 * and on the call log. Their inner handlers turn each cursor into a list and post it to the
 * caller's Handler under the caller's what code. Callers store results back through the setters,
 * and later screens reuse those lists instead of querying again.
 */
package com.belretro.zyxcallbackphone.application;

import android.app.Application;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belretro.zyxcallbackphone.help.UXinContactBean;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmApplication extends Application {

	/**
	 * These are only declared as key names; nothing in this class reads them.
	 */
	public static String smUserdata = "SM_USER_DATA"; // 本地 USER_数据协议
	public static String smGuideShowCount = "SM_GUIDE_SHOW_COUNT"; // 本地 第一次显示界面次数
	public static String smUserPhone = "SM_USER_PHONE"; // 本地 登陆后手机号
	public static String smUserPass = "SM_USER_PASS"; // 本地 登陆后密码
	public static String smUserLoginBackData = "SM_USER_LOGIN_BACK_DATA"; // 本地 登陆后 返回的信息
	
	private Uri belretroContactsUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI; // 联系人的Uri
	/**
	 * onQueryComplete reads columns by position (0 name, 1 number, 2 contact id, 3 sort key, 4
	 * lookup key, 5 photo id), so reordering this array changes what those reads return.
	 */
	private String[] belretroContactsProjection = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
			Phone.NUMBER, Phone.CONTACT_ID, Phone.SORT_KEY_PRIMARY, Phone.LOOKUP_KEY, Phone.PHOTO_ID, }; // 查询的列
	
	/**
	 * A plain holder read and written through getUpApps and setUpApps; nothing in this class fills
	 * it.
	 */
	private String upApps = "";
	
	/**
	 * This class only exposes the list; callers assign the result of the contacts query through
	 * the setter.
	 */
	private List<UXinContactBean> smContactsDatasContentValues = new ArrayList<UXinContactBean>(); // 联系人数据集合
	
	private Uri belretroCalllogsUri = CallLog.Calls.CONTENT_URI; // 通话记录的Uri

	/**
	 * BelretroCalllogsDataHandler reads by position: 1 date, 3 cached name, 4 number, 5 type, so
	 * the order here must stay as it is.
	 */
	private String[] belretroCalllogsProjection = { CallLog.Calls._ID,
			CallLog.Calls.DATE, CallLog.Calls.DURATION,
			CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER,
			CallLog.Calls.TYPE };
	/**
	 * Starts empty; SmCalllogsFragment replaces it with each query result and reuses it whenever
	 * it is non-empty.
	 */
	private  List<ContentValues> smCalllogsValues = new ArrayList<ContentValues>(); 

	private RequestQueue smNetCalls; // 所有请求共用的队列

/**
 * get请求	
	 * @param smNetWorkUrl
	 * @param smNetWorkHandler
	 * @param smNetWorkWhat
	 */
	public void smNetWork(String smNetWorkUrl,final Handler smNetWorkHandler,final int smNetWorkWhat){
		
		// One queue serves every call. Success, empty body and error all go to the handler
		// under the same what code smNetWorkWhat, so receivers can tell them apart only by obj.
		if (smNetCalls == null) {
			// Created on the first call only, so every later request goes through the same queue
			// and its worker threads.
			smNetCalls = Volley.newRequestQueue(this);
		}

		
		StringRequest smNetCall = new StringRequest(Method.GET, smNetWorkUrl, new Listener<String>() { 
			
			@Override   
			public void onResponse(String response) { 
				// Example of the normalization: "+86 138-0013-8000" loses the dashes, then "+86",
				// then the spaces, and becomes "13800138000"; every occurrence of "12593" is
				// removed as well.
				if(response != null  && !"".equals(response)){
					String smResource = response ;
					smResource = smResource.replace("-", "").replace("+86", "").replace("12593", "").replace(" ", "").replace(" +", "").replace(" +", "");
					// \s* also matches empty positions, and replacing those changes nothing, so
					// the net effect is to delete every whitespace character, including tabs and
					// line breaks.
					Pattern p = Pattern.compile("\\s*|\t|\r|\n");
					Matcher m = p.matcher(smResource);
					smResource = m.replaceAll("");
					Message smHandleHttp = smNetWorkHandler.obtainMessage();
					smHandleHttp.what = smNetWorkWhat;
					smHandleHttp.obj = smResource;
					smNetWorkHandler.sendMessage(smHandleHttp);
				}else{
					Message smHandleHttp = smNetWorkHandler.obtainMessage();
					smHandleHttp.what = smNetWorkWhat;
					smHandleHttp.obj = ""+response;
					smNetWorkHandler.sendMessage(smHandleHttp);
				}
			} 
		}, new Response.ErrorListener() { 
			@Override 
			public void onErrorResponse(VolleyError error) { 
				Message smHandleHttp = smNetWorkHandler.obtainMessage();
				smHandleHttp.what = smNetWorkWhat;
				// The "smEorry:" prefix followed by the error's text is the only marker that
				// separates a failure from a normal body under the same what code.
				smHandleHttp.obj = "smEorry:"+error;
				smNetWorkHandler.sendMessage(smHandleHttp);
			} 
		}); 
// 设置重连
		RetryPolicy policy = new DefaultRetryPolicy(10*1000,1,1.0f);
		smNetCall.setRetryPolicy(policy);
		// Volley delivers both listeners on the main thread, so the Handler gets its message after
		// this method has already returned.
		smNetCalls.add(smNetCall);
	}
	
	
	/**
	 *  异步获取  contacts user resource view 赋值
	 * @param belretroContactsHandler
	 * @param smContactsWhat
	 */	
	public void getContactsData(Handler belretroContactsHandler,int smContactsWhat) {
		
		
		// A new handler is built for each call and keeps its own target Handler and what code, so
		// overlapping requests do not share result state.
		BelretroContactsDataHandler belretroContactsDataHandler = new BelretroContactsDataHandler(getContentResolver(),belretroContactsHandler,smContactsWhat);
		// Token 0 and a null cookie carry nothing, because onQueryComplete ignores them. With no
		// selection every phone row comes back, sorted by the primary sort key with locale-aware
		// collation.
		belretroContactsDataHandler.startQuery(0, null, belretroContactsUri, belretroContactsProjection, null, null, Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
	}
	
	
	/**
	 * 异步获取联系人信息
	 */
	
	public class BelretroContactsDataHandler extends AsyncQueryHandler {
		// 联系人集合
		private List<UXinContactBean> belretroContactsDataListValues;
		// 联系人ID集合
		private Map<Integer, UXinContactBean> belretroContactsDataMapValues;
		private Handler saimanhandler; // handle
		private int smContactsWhat;

		/**
		 * Stores the target Handler and what code for the single message that onQueryComplete
		 * sends.
		 */
		public BelretroContactsDataHandler(ContentResolver cr,Handler saimanhandler,int smContactsWhat) {
			super(cr);
			this.saimanhandler = saimanhandler;
			this.smContactsWhat = smContactsWhat;
			
		}

		/**
		 * Runs on the thread that created this handler once the background query ends; each call
		 * builds a fresh list and map.
		 */
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			super.onQueryComplete(token, cookie, cursor);
			belretroContactsDataListValues = new ArrayList<UXinContactBean>();
			belretroContactsDataMapValues = new HashMap<Integer, UXinContactBean>();
			// A null or empty cursor sends an empty list.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					// 1. 获得并判断联系人是否已经获取过
					int contactId = cursor.getInt(2);
					// The map is keyed by contact id, so a contact with several numbers
					// contributes only its first row that has a number, in sort-key order.
					if (belretroContactsDataMapValues.containsKey(contactId)) {
						continue;
					}else{
						// 获得联系人的信息bean
						UXinContactBean smcb = new UXinContactBean();
						// 2. 获得联系人的电话
						String phoneNumber = cursor.getString(1);
						// An empty number is skipped before the id is recorded, so a later row of
						// the same contact can still supply the entry.
						if (phoneNumber == null || "".equals(phoneNumber)) {
							continue;
						}
						else{
							// 获得 联系名字
							String displayName = cursor.getString(0);
							// 获得联系LookUp
							String lookUpKey = cursor.getString(4);
							
							phoneNumber = phoneNumber.replace("-", "")
									.replace("+86", "").replace("12593", "").replace(" ", "").replace(" +", "").replace(" +", "");
							Pattern p = Pattern.compile("\\s*|\t|\r|\n");
							Matcher m = p.matcher(phoneNumber);
							phoneNumber = m.replaceAll("");
							// 获得sort_key
							String sortKey = cursor.getString(3);

							smcb.setDisplayName(displayName);
							smcb.setPhoneNum(phoneNumber);
							smcb.setSortKey(sortKey);
							smcb.setLookUpKey(lookUpKey);
							smcb.setPhotoId(cursor.getLong(5));
							// Math.random() returns a value in [0, 1), so this gives 0, 1, 2 or 3;
							// for example 0.8 * 4 = 3.2, which casts to 3.
							int uxinHead = (int) (Math.random()*4);
							smcb.setUxinHead(uxinHead);
							belretroContactsDataListValues.add(smcb);
							belretroContactsDataMapValues.put(contactId,
									smcb);
						}
					}
				}
			}
			// The cursor passed to this callback belongs to it, so it is closed here after the
			// last read.
			if (cursor != null) {
				cursor.close();
			}
			// The list is sent even when empty, so the receiver routes on and shows no contacts.
			Message userMessageFree = saimanhandler.obtainMessage();
			userMessageFree.what = smContactsWhat;
			userMessageFree.obj = belretroContactsDataListValues;
			saimanhandler.sendMessage(userMessageFree);
		}
	}
	
	public String getUpApps() {
		return upApps;
	}

	public void setUpApps(String upApps) {
		this.upApps = upApps;
	}
	

	/**
	 * Returns the stored list itself, so a caller that changes it changes the shared cache.
	 */
	public List<UXinContactBean> getSmContactsDatasContentValues() {
		return smContactsDatasContentValues;
	}

	public void setSmContactsDatasContentValues(List<UXinContactBean> smContactsDatasContentValues) {
		this.smContactsDatasContentValues = smContactsDatasContentValues;
	}
	
	/**
	 * 异步请求  数据
	 * @param belretroCalllogsHandler
	 * @param smCalllogsWhat
	 */
	public void getCalllogsData(Handler belretroCalllogsHandler,int smCalllogsWhat){
		BelretroCalllogsDataHandler calllogsHandler = new BelretroCalllogsDataHandler(getContentResolver(),belretroCalllogsHandler,smCalllogsWhat);
		// Follows the same pattern as getContactsData, with rows ordered newest first by the date
		// column.
		calllogsHandler.startQuery(0, null, belretroCalllogsUri, belretroCalllogsProjection, null,null, "date DESC");
	}

	public List<ContentValues> getSmCalllogsValues() {
		return smCalllogsValues;
	}

	public void setSmCalllogsValues(List<ContentValues> smCalllogsValues) {
		this.smCalllogsValues = smCalllogsValues;
	}
	
	/**
	 * 通话记录 异步请求  查询
	 */
	public class BelretroCalllogsDataHandler extends AsyncQueryHandler {
		// 通话记录集合
		private List<ContentValues> belretroCalllogsListValues;
				/**
				 * Keyed by the raw number from the cursor, before normalization, so that only the
				 * first and newest row per number is kept.
				 */
				private Map<String, ContentValues> belretroCalllogsMapValues;
		private int smCalllogsWhat;
		// handle
		private Handler saimanhandler; 
		// 数量
		private int belretroCounts = 0;

		public BelretroCalllogsDataHandler(ContentResolver cr,Handler saimanhandler,int smCalllogsWhat) {
			super(cr);
			this.saimanhandler = saimanhandler;
			this.smCalllogsWhat = smCalllogsWhat;
		}

				
		
		
		/**
		 * Unlike the contacts handler, a null or empty cursor, or a scan that keeps no entry,
		 * posts nothing, and the caller's Handler gets no message.
		 */
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			super.onQueryComplete(token, cookie, cursor);
			if (cursor != null && cursor.getCount() > 0) {
				belretroCalllogsListValues = new ArrayList<ContentValues>();
				belretroCalllogsMapValues = new HashMap<String, ContentValues>();
				cursor.moveToFirst();
				// 将通话记录数 超出200 后  只取200条
				if(cursor.getCount() <=200){
					// Rows arrive newest first, so the cap keeps the 200 most recent calls; 350
					// rows gives 200, and 120 rows gives 120.
					belretroCounts = cursor.getCount();
				}else{
					belretroCounts = 200;
				}
				// 遍历所有通话记录数据	
				for(int i = 0;i<belretroCounts;i++){
					cursor.moveToPosition(i);
					String belretroCalllogsPhone = cursor.getString(4);
					if(belretroCalllogsPhone != null && !"".equals(belretroCalllogsPhone)){
						ContentValues values =  new ContentValues();
						String smResource = belretroCalllogsPhone ;
						smResource = smResource.replace("-", "").replace("+86", "").replace("12593", "").replace(" ", "").replace(" +", "").replace(" +", "");
						Pattern p = Pattern.compile("\\s*|\t|\r|\n");
						Matcher m = p.matcher(smResource);
						smResource = m.replaceAll("");
						values.put("belretroCallNUMBER", smResource);
						// Formats the call time as hours:minutes then month-day on a 24-hour clock
						// with no year, using the default locale and time zone.
						SimpleDateFormat formats = new SimpleDateFormat("HH:mm MM-dd");
						values.put("belretroCallDATE", formats.format(new Date(cursor.getLong(1))));
						String belretroCalllogsName = cursor.getString(3);
						if(belretroCalllogsName != null && !"".equals(belretroCalllogsName)){
							values.put("belretroCallCACHED_NAME", belretroCalllogsName);
						}else{
							// When the log has no cached name, a fixed placeholder label is stored
							// so that the name key always has a value.
							values.put("belretroCallCACHED_NAME", "陌生号码");
						}
						values.put("belretroCallTYPE", cursor.getString(5));
						// The lookup uses the raw number, so two rows whose numbers differ only in
						// formatting, such as dashes, stay separate entries.
						ContentValues	earlierValues = belretroCalllogsMapValues.get(cursor.getString(4));
						// Picks a random index from 0 to 3, as the contacts handler does, and
						// stores it under BELRETRO_Disss.
						int uxinHead = (int) (Math.random()*4);
						values.put("BELRETRO_Disss", uxinHead);
						if(earlierValues == null ){
							
							belretroCalllogsMapValues.put(cursor.getString(4), values);
							belretroCalllogsListValues.add(values);
						}
					}
				}
				// A message is posted only when at least one row survived the empty-number and
				// duplicate checks.
				if(belretroCalllogsListValues.size()>0){
					
				Message userMessageFree = saimanhandler.obtainMessage();	
				userMessageFree.what = smCalllogsWhat;	
				userMessageFree.obj = belretroCalllogsListValues;
				saimanhandler.sendMessage(userMessageFree);	
				}
			}
			// The cursor is closed even when it was empty, once the scan is done.
			if (cursor != null) {
				cursor.close();
			}
		}

	}
	
}
