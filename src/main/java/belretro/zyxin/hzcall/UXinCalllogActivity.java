/*
 * Shows one person's history in two tabs, both loaded once in onCreate. Tab one lists call-log
 * rows whose number equals the uxin_phone extra, in reverse of the provider's order. Tab two lists
 * the phone numbers of contacts whose display name equals uxin_name. The uxin_type extra picks the
 * starting tab and the empty view's text and action: 1 offers adding a contact and lets tab-one
 * rows be deleted through a bottom dialog, and 2 opens SmPhoneActivity for the number. Tapping a
 * tab header swaps the adapter and the marker image. A deletion removes the row from the in-memory
 * list and from the provider.
 */
package belretro.zyxin.hzcall;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belretro.zyxcallbackphone.adapter.UXinCalllogListAdapter01;
import com.belretro.zyxcallbackphone.adapter.UXinCalllogListAdapter02;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UXinCalllogActivity extends Activity implements View.OnClickListener{
	
	private ImageView uxinCalllogImageView01;
	private ImageView uxinCalllogImageView02;
	private ListView uxinCalllogListViewData;
	
	private List<ContentValues> uxinCalllog02Data;
	private List<ContentValues> uxinCalllog01Data;
	
	private TextView uxinEmpty_text;
	
	private String uxin_name;
	private String uxin_phone;
	/**
	 * Reads as 0 when the extra is missing. Then neither branch below sets an adapter, so the list
	 * shows nothing until a tab header is tapped.
	 */
	private int uxin_type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_uxin_calllog);
		
		Intent intent=getIntent();
		uxin_name=intent.getStringExtra("uxin_name");
		uxin_phone=intent.getStringExtra("uxin_phone");
		uxin_type=intent.getIntExtra("uxin_type", 0);
		
		TextView uxinCalllogName=(TextView)findViewById(R.id.textViewId_uxin_calllog_name_title);
		uxinCalllogName.setText(uxin_name);
		
		ImageView uxinCalllogImageViewReturn=(ImageView)findViewById(R.id.imageViewId_uxin_calllog_return);
		uxinCalllogImageViewReturn.setOnClickListener(this);
		
		TextView uxinCalllog01=(TextView)findViewById(R.id.textViewId_uxin_calllog_01);
		TextView uxinCalllog02=(TextView)findViewById(R.id.textViewId_uxin_calllog_02);
		
		uxinCalllog01.setOnClickListener(this);
		uxinCalllog02.setOnClickListener(this);
		
		uxinCalllogImageView01=(ImageView)findViewById(R.id.imageViewId_uxin_calllog_01);
		uxinCalllogImageView02=(ImageView)findViewById(R.id.imageViewId_uxin_calllog_02);
		
		uxinCalllogListViewData=(ListView)findViewById(R.id.listViewId_uxin_calllog);
		
		
		// Both lists are loaded once here and are not reloaded when the screen returns or a tab is
		// switched.
		uxinCalllog02Data = getPhone(uxin_name);
		uxinCalllog01Data= getPhone01(uxin_phone);
		// The reversal changes list indices, which is fine because deletion looks up rows by
		// position in this same reversed list.
		Collections.reverse(uxinCalllog01Data);
		
		// The list shows this view whenever its adapter has no rows; the text and button below are
		// set per type.
		uxinCalllogListViewData.setEmptyView(findViewById(R.id.empty));
		uxinEmpty_text=(TextView)findViewById(R.id.empty_text);
		Button uxinEmpty_submit=(Button)findViewById(R.id.empty_submit);
		
		uxinEmpty_submit.setOnClickListener(this);
		
		// Kept in a field because the delete dialog removes from uxinCalllog01Data and then notifies
		// this adapter. It must stay backed by that same list instance.
		uXinCalllogListAdapter01=new UXinCalllogListAdapter01(uxinCalllog01Data, this);
		
		if(uxin_type==1){
			uxinCalllogImageView01.setVisibility(View.VISIBLE);
			uxinCalllogImageView02.setVisibility(View.GONE);
			uxinCalllogListViewData.setAdapter(uXinCalllogListAdapter01);
			
			uxinEmpty_text.setText("此号码不是您的联系人");
			uxinEmpty_submit.setText("前往添加TA");
			
		}else if(uxin_type==2){
			uxinCalllogImageView01.setVisibility(View.GONE);
			uxinCalllogImageView02.setVisibility(View.VISIBLE);
			uxinCalllogListViewData.setAdapter(new UXinCalllogListAdapter02(uxinCalllog02Data, this));
			
			uxinEmpty_text.setText("好久没有联系了");
			uxinEmpty_submit.setText("打电话给TA");
		}
		
		uxinCalllogListViewData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Deletion is offered only when the screen opened as type 1 and tab one's list
				// shows. The row's call-log _id is passed so the provider delete hits exactly that
				// entry.
				if(uxin_type==1&&parent.getAdapter()==uXinCalllogListAdapter01){
					ContentValues contentValues=uxinCalllog01Data.get(position);
					showPopupitemDelet(UXinCalllogActivity.this, contentValues.getAsString("uxin_Id01"), position);
				}
			}
		});
		
	}
	/**
	 * Built once in onCreate over uxinCalllog01Data and reused by every tab-one switch, so
	 * deletions stay visible across switches.
	 */
	private UXinCalllogListAdapter01 uXinCalllogListAdapter01;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewId_uxin_calllog_return:
			finish();
			break;
			
		case R.id.textViewId_uxin_calllog_01:
			uxinCalllogImageView01.setVisibility(View.VISIBLE);
			uxinCalllogImageView02.setVisibility(View.GONE);
			
			uxinCalllogListViewData.setAdapter(uXinCalllogListAdapter01);
			break;
			
		case R.id.textViewId_uxin_calllog_02:
			uxinCalllogImageView01.setVisibility(View.GONE);
			uxinCalllogImageView02.setVisibility(View.VISIBLE);
			
			// A new adapter is built on each switch, but uxinCalllog02Data itself is not reloaded.
			uxinCalllogListViewData.setAdapter(new UXinCalllogListAdapter02(uxinCalllog02Data, this));
			
			break;
			
		// The empty view's button either starts a call to uxin_phone or, for type 1, opens the
		// system's new-contact editor.
		case R.id.empty_submit:
			if(uxin_type==2){
				Intent intent =new Intent(this,SmPhoneActivity.class);				
				intent.putExtra("uxin_contact_number", uxin_phone+"");
				intent.putExtra("uxin_contact_Name", uxin_name+"");
				
				startActivity(intent);
			}else if(uxin_type==1){
				// ACTION_INSERT on the contacts URI asks the contacts app to create a new entry;
				// nothing is prefilled.
				Intent it = new Intent(Intent.ACTION_INSERT,    
	                    Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));     
	                startActivity(it);
			}
			
			break;
		default:
			break;
		}
	}
	/**
	 * Returns one entry per phone data row whose display name exactly equals contactName, each
	 * with the keys uxin_contact_name and uxin_contact_number.
	 */
	private List<ContentValues> getPhone(String contactName) {
		List<ContentValues> uxinCalllog02Data=new ArrayList<ContentValues>();
		
	    Cursor pCur = null;  
	  
	    try {  
	        // contactName+"" turns a null name into the literal "null", which then matches only a
	        // contact with that name.
	        pCur = getContentResolver().query(  
	                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,  
	                                    null,   
	                                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " = ?",   
	                                    new String[]{contactName+""},   
	                                    null);  
	        while (pCur.moveToNext()) {
	        	
	        	String phoneNumber=pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	        	String phoneName=pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
	        	
	        	ContentValues contentValues=new ContentValues();
	        	contentValues.put("uxin_contact_name", phoneName+"");
	        	
	        	//-----去除特殊从字符
	        	phoneNumber=phoneNumber.replace("-", "").replace("+86", "").replace(" ", "").replace(" +", "").replace(" +", "");
	        	Pattern p = Pattern.compile("\\s*|\t|\r|\n");
	            Matcher m = p.matcher(phoneNumber);
	            phoneNumber= m.replaceAll("");
	            
	            contentValues.put("uxin_contact_number", phoneNumber+"");
	            
	            uxinCalllog02Data.add(contentValues);
	        }  
	    } finally {  
	        if (pCur != null) {  
	            pCur.close();  
	        }  
	    }  
	    return uxinCalllog02Data;
	}
	
	/**
	 * The number must equal the stored number column exactly, so a differently formatted number
	 * finds nothing. DATE, TYPE and _ID are kept as strings.
	 */
	private List<ContentValues> getPhone01(String contactNumber) {
		List<ContentValues> uxinCalllog01Data=new ArrayList<ContentValues>();
		
	    Cursor pCur = null;  
	    try {  
	        pCur = this.getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI,
	        		null, 
	        		"number = ?", 
	        		new String[]{contactNumber+""},
	                 null);  
	  
	        while (pCur.moveToNext()) {
	        	
	        	ContentValues contentValues=new ContentValues();
	        	
	        	// getString on the integer DATE column gives its decimal text, milliseconds since
	        	// the epoch.
	        	String phoneDate=pCur.getString(pCur.getColumnIndex(CallLog.Calls.DATE));
	        	String phoneType=pCur.getString(pCur.getColumnIndex(CallLog.Calls.TYPE));
	        	String phone_Id=pCur.getString(pCur.getColumnIndex(CallLog.Calls._ID));
	        	
	        	contentValues.put("uxin_time01", phoneDate+"");
	        	contentValues.put("uxin_type01", phoneType+"");
	            contentValues.put("uxin_Id01", phone_Id+"");
	            
	            uxinCalllog01Data.add(contentValues);
	        }  
	    } finally {  
	        if (pCur != null) {  
	            pCur.close();  
	        }  
	    }
	    return uxinCalllog01Data;
	}
	//----------------------------------------加载条目 删除Popup弹出框----------------------
	private Dialog belretroPopupitemDialogCalllog;
	/**
	 * calllogId is the call-log _id of the row, and position is its index in uxinCalllog01Data.
	 */
	public void showPopupitemDelet(final Context context, final String calllogId,final int position){
		belretroPopupitemDialogCalllog=new Dialog(context,R.style.UXinPopupdialog);
		LayoutInflater mInflater = LayoutInflater.from(context);
		View belretroPopupitemView = mInflater.inflate(R.layout.uxin_popupitem_calllog_d_01, null);
		
		Button shanchu=(Button)belretroPopupitemView.findViewById(R.id.buttonId_uxin_popupitem_calllog_shanchu);
		Button quxiao=(Button)belretroPopupitemView.findViewById(R.id.buttonId_uxin_popupitem_calllog_quxiao);
		
		
		shanchu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closePopupitemDelet();
				
				// The list row goes first and the adapter is told to redraw, then the provider row
				// with the same _id is deleted. position must still be the tapped row's index when
				// this runs.
				uxinCalllog01Data.remove(position);
				uXinCalllogListAdapter01.notifyDataSetChanged();
				
				ContentResolver resolver = context.getContentResolver();
				resolver.delete(CallLog.Calls.CONTENT_URI, "_id=?", new String[]{calllogId+""});				
                
			}
		});
		quxiao.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				closePopupitemDelet();				
			}
		});
		
		
		belretroPopupitemDialogCalllog.setContentView(belretroPopupitemView);
		Window dialogWindow = belretroPopupitemDialogCalllog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog sits at the bottom of the screen and is widened to the full display width in
		// pixels.
		dialogWindow.setGravity(Gravity.BOTTOM); //下
		
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		
		lp.width = wm.getDefaultDisplay().getWidth();// 宽度
		dialogWindow.setAttributes(lp);
		belretroPopupitemDialogCalllog.show();
	}
	public void closePopupitemDelet(){
		// Before any dialog has been shown the field is null, so closing does nothing.
		if(belretroPopupitemDialogCalllog!=null){
			belretroPopupitemDialogCalllog.dismiss();
		}
	}
}
