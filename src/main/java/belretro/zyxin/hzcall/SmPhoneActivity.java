/*
 * Shows a calling screen for the number passed in the "uxin_contact_number" extra and asks the
 * server to place the call. onCreate starts a looping animation and tone, labels the number with a
 * matching cached contact name, writes a call-log row and sends the request through
 * application.smNetWork. The reply lands on smPhoneHandler, which finishes the screen on an error
 * marker, an empty reply or a reply not starting with '0'. A PHONE_STATE receiver is registered in
 * onCreate and unregistered in onDestroy. The screen ends when the hang-up button is tapped or
 * when it is paused, and pausing also releases the player.
 */
package belretro.zyxin.hzcall;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belretro.zyxcallbackphone.application.SmApplication;
import com.belretro.zyxcallbackphone.help.PhoneReceiver;
import com.belretro.zyxcallbackphone.help.SmNetWorkUrl;
import com.belretro.zyxcallbackphone.help.UXinContactBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmPhoneActivity extends Activity implements View.OnClickListener{
	private SmApplication application;
	
	private SharedPreferences smUserSharedPreferences;
	
	private PhoneReceiver phoneReceiver;
	private IntentFilter intentFilter;	
	/**
	 * The player is created and started in onCreate and is stopped and released in onPause, so it
	 * must not be touched after the screen pauses.
	 */
	private MediaPlayer mp = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_sm_phone);
		application=(SmApplication) getApplication();
		
		smUserSharedPreferences = getSharedPreferences(SmApplication.smUserdata, Activity.MODE_PRIVATE);
		
		ImageView animationIV=(ImageView)findViewById(R.id.imageViewId_xm_phone_asdfgh);
		animationIV.setImageResource(R.drawable.animation1);
		AnimationDrawable animationDrawable=(AnimationDrawable)animationIV.getDrawable();  

		animationDrawable.start();
		
		// MediaPlayer.create returns an already prepared player, so start can follow at once;
		// looping at full volume keeps the tone playing until onPause.
		mp=MediaPlayer.create(this, R.raw.callphoneyinpinii); 
		mp.setVolume(1, 1);
		mp.setLooping(true);
		mp.start();
		
		Intent intent=getIntent();
		
		String contactNumber=intent.getStringExtra("uxin_contact_number");
		
		ImageView headImageView=(ImageView)findViewById(R.id.imageViewId_sm_phone_head_iamge);
		TextView smPhoneName_ed=(TextView)findViewById(R.id.textViewId_sm_phone_name_ed);
		TextView smPhonePhone_ed=(TextView)findViewById(R.id.textViewId_sm_phone_phone_ed);
		Button smPhoneGuanduan=(Button)findViewById(R.id.buttonId_sm_phone_guaduan);
		
		// Appending an empty string turns a missing extra into the text "null" instead of
		// throwing.
		smPhonePhone_ed.setText(contactNumber+"");
		
		// The name label starts hidden and is shown only when a cached contact's number equals
		// contactNumber exactly. Null or empty numbers are skipped. The loop never breaks, so if
		// two contacts share the number, the last one's name is shown.
		List<UXinContactBean> smContactsDatasContentValues=application.getSmContactsDatasContentValues();
		smPhoneName_ed.setVisibility(View.GONE);
		for (int i=0;i<smContactsDatasContentValues.size();i++) {
			UXinContactBean uXinContactBean=smContactsDatasContentValues.get(i);
			String phoneNum=uXinContactBean.getPhoneNum();
			if(phoneNum!=null&&!"".equals(phoneNum)){
				if(contactNumber.equals(phoneNum)){
					smPhoneName_ed.setVisibility(View.VISIBLE);
					smPhoneName_ed.setText(uXinContactBean.getDisplayName()+"");
				}
			}
		}
		
		// The log row is written before the server replies, so it exists even when the request
		// later fails. CACHED_NAME is empty when no contact matched, because the label was never set. NEW
		// is 0, so the entry is not flagged as unseen.
		ContentValues values = new ContentValues();  
        values.put(CallLog.Calls.NUMBER, contactNumber);  
        values.put(CallLog.Calls.DATE, System.currentTimeMillis());  
        values.put(CallLog.Calls.DURATION, 0);  
        values.put(CallLog.Calls.CACHED_NAME, smPhoneName_ed.getText().toString()+"");  
        values.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);  
        values.put(CallLog.Calls.NEW, 0); 
        getContentResolver().insert(CallLog.Calls.CONTENT_URI, values); 
        
        smPhoneGuanduan.setOnClickListener(this);        
		
        // Both credentials default to the empty string, so the request is sent only when a phone
        // number and a password were saved before.
        String userPhone=smUserSharedPreferences.getString(SmApplication.smUserPhone, "");
        String userPass=smUserSharedPreferences.getString(SmApplication.smUserPass, "");
        
        if(userPhone!=null&&userPass!=null){
			if(!"".equals(userPhone)&&!"".equals(userPass)){
				
				String loginBackData=smUserSharedPreferences.getString(SmApplication.smUserLoginBackData, "");
				
				// The saved login reply is split on a literal '|', because the character class
				// avoids regex alternation. Its third field goes into the URL, so "a|b|c" gives
				// {"a","b","c"} and passes "c".
				String [] loginBackParts=loginBackData.split("[|]");				
				
				String smUrl=SmNetWorkUrl.getSmNetWorkUrl().getSmPhoneUrl(userPhone, userPass, contactNumber,loginBackParts[2]);
				
				// The reply comes back on smPhoneHandler with what set to smPhoneCallReply.
				application.smNetWork(smUrl, smPhoneHandler, smPhoneCallReply);
			}
		}
        
        // Any exception while registering the receiver is caught and ignored, so onCreate still
        // completes.
        try{
			phoneReceiver=new PhoneReceiver();
			intentFilter=new IntentFilter("android.intent.action.PHONE_STATE");
			registerReceiver(phoneReceiver,intentFilter);
		}
		catch (Exception e) {
			e.getMessage();
		}
		
        
	}
	/**
	 * Both the request call and smPhoneHandler's switch use this tag to recognise the call reply;
	 * any other what value falls to default.
	 */
	private final static int smPhoneCallReply=85265455;
	/**
	 * Built with the no-argument constructor while the activity is constructed, so messages are
	 * handled on the main thread's looper, where showing toasts and calling finish is allowed.
	 */
	private Handler smPhoneHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case smPhoneCallReply:
				String smPhoneReturnValue=(String) msg.obj;
				
				// A null, empty or literal "null" reply counts as no reply. Otherwise a reply
				// containing "smEorry:" anywhere is a system error. A reply starting with '0'
				// keeps the screen open and any other first character ends it, so "0abc" stays and
				// "1" finishes.
				if (smPhoneReturnValue != null&&!"".equals(smPhoneReturnValue)&&!"null".equals(smPhoneReturnValue)) {
					
					Pattern p = Pattern.compile("smEorry:");
					Matcher m = p.matcher(smPhoneReturnValue+"");
					if(m.find()){
						Toast.makeText(SmPhoneActivity.this, "系统错误", Toast.LENGTH_SHORT).show();
						SmPhoneActivity.this.finish();
					}else{
						if(smPhoneReturnValue.charAt(0)=='0'){
							
						}else{
							Toast.makeText(SmPhoneActivity.this, "呼叫失败", Toast.LENGTH_SHORT).show();
							SmPhoneActivity.this.finish();
						}
					}
					
				}else{
					Toast.makeText(SmPhoneActivity.this, "无返回值", Toast.LENGTH_SHORT).show();
					SmPhoneActivity.this.finish();
				}
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen stops and releases the tone and ends the activity, so it is never
		// resumed.
		mp.stop();
		mp.release();
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(phoneReceiver);
	}
	/**
	 * Only the hang-up button registers this listener, so any click here ends the call screen.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
	
}
