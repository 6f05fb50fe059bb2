/*
 * Runs the launch splash: it fetches an update text in the background for the application, then
 * routes to the guide, main or login screen. The stored guide-show count picks the path. A count
 * of 0 loads contacts and opens the guide after a second. A count of 1 waits two seconds if
 * contacts are already cached, or else loads them and routes 200 ms after they arrive. Routing
 * messages run on smWelcomeHandler, which starts the next screen, finishes the splash and ignores
 * messages once the splash is finishing. Saved phone and password decide between the main and
 * login screens.
 */
package belretro.zyxin.hzcall;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belretro.zyxcallbackphone.application.SmApplication;
import com.belretro.zyxcallbackphone.help.UXinContactBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class SmWelcomeActivity extends Activity {
	
	private SmApplication smWelcomeApplication;
	
	private SharedPreferences smWelcomeSharedPreferences;
	/**
	 * The editor is kept so the handler can write the guide count when the guide opens.
	 */
	private SharedPreferences.Editor smWelcomeEditor;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_sm_welcome);		
		
		smWelcomeApplication=(SmApplication) getApplication();	
		
		// Started first, the task runs getServerVersion off the main thread; its string argument
		// is never read.
		ServerVersionTask serverVersionTask = new ServerVersionTask();
        serverVersionTask.execute("s");  
        
		smWelcomeSharedPreferences = getSharedPreferences(SmApplication.smUserdata, Activity.MODE_PRIVATE);
		smWelcomeEditor = smWelcomeSharedPreferences.edit();
		
		// A missing count reads as 0, the first-launch path. Values other than 0 and 1 fall to
		// default, schedule nothing and leave the splash open.
		int smGuideIsShow=smWelcomeSharedPreferences.getInt(SmApplication.smGuideShowCount, 0);		
		
		switch (smGuideIsShow) {
		case 0:
			// The contact list arrives on smContactsHandler and is only cached there. The guide opens
			// after 1000 ms and is the one screen that this launch opens.
			smWelcomeApplication.getContactsData(smContactsHandler,smContactsHaveData);
			smWelcomeHandler.sendEmptyMessageDelayed(smDelayedStartGuide, 1000);
			break;

		case 1:
			List<UXinContactBean> smContactsDatasContentValues=smWelcomeApplication.getSmContactsDatasContentValues();
			// An empty cache means contacts must load first; the main-or-login routing is then
			// scheduled by smContactsHandler instead of here.
			if(smContactsDatasContentValues.size()!=0){
				smWelcomeHandler.sendEmptyMessageDelayed(smDelayedStartMainActivity, 2000);
			}else{
				smWelcomeApplication.getContactsData(smContactsHandler,smContactsHaveData);
			}
			break;
			
		default:
			break;
		}		
		
	}

	/**
	 * Message tags for smWelcomeHandler; each must match its case in the switch below.
	 */
	private final static int smDelayedStartGuide=20160001;
	private final static int smDelayedStartMainActivity=20160002;
	private Handler smWelcomeHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A splash that has finished routes no more.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case smDelayedStartGuide:
				// The count is set to 1 and committed synchronously before leaving, so the next
				// launch takes the case 1 path.
				smWelcomeEditor.putInt(SmApplication.smGuideShowCount, 1);
				smWelcomeEditor.commit();
				
				SmWelcomeActivity.this.startActivity(new Intent(SmWelcomeActivity.this,SmGuideActivity.class));
				SmWelcomeActivity.this.finish();			
				
				break;

			case smDelayedStartMainActivity:
				// The main screen opens only when both saved values are non-empty; any empty value
				// sends the user to login.
				String smUserphone=smWelcomeSharedPreferences.getString(SmApplication.smUserPhone, "");
				String smUserpass=smWelcomeSharedPreferences.getString(SmApplication.smUserPass, "");
				
				if(smUserphone!=null&&smUserpass!=null){
					if(!"".equals(smUserphone)&&!"".equals(smUserpass)){
						SmWelcomeActivity.this.startActivity(new Intent(SmWelcomeActivity.this,SmMainActivity.class));
						SmWelcomeActivity.this.finish();
					}else{
						SmWelcomeActivity.this.startActivity(new Intent(SmWelcomeActivity.this,SmLoginActivity.class));
						SmWelcomeActivity.this.finish();
					}
				}else{
					SmWelcomeActivity.this.startActivity(new Intent(SmWelcomeActivity.this,SmLoginActivity.class));
					SmWelcomeActivity.this.finish();
				}
				
				break;

			default:
				break;
			}
		}
	};
	
	@SuppressWarnings("unchecked")
	private Handler smContactsHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case smContactsHaveData:
				// The cast is unchecked, so whatever getContactsData puts in obj must be a List of
				// UXinContactBean. The list replaces the application's cache, which
				// SmPhoneActivity later searches by number.
				List<UXinContactBean> smContactsDatasContentValues=(List<UXinContactBean>) msg.obj;
				
				smWelcomeApplication.setSmContactsDatasContentValues(smContactsDatasContentValues);
				
				// On a first launch the guide routes instead.
				if (smWelcomeSharedPreferences.getInt(SmApplication.smGuideShowCount, 0) != 0) {
					smWelcomeHandler.sendEmptyMessageDelayed(smDelayedStartMainActivity, 200);
				}
				
				break;
	
			default:
				break;
			}
		}
	};
	
	//--------------------------版本参数  AsyncTask--------------------------------
	private class ServerVersionTask extends AsyncTask<String, Void, String> {
	        @Override
	        protected String doInBackground(String... params) {
	        	//----执行读取版本
	        	getServerVersion();
	            return "";
	        }
	       
	}
	
	/**
	 * Result tag for getContactsData; it must match the case in smContactsHandler.
	 */
	private final static int smContactsHaveData=123456789;
	
	 //运行在主线程中，可获取UI组件，可更新UI
	  private Handler versionHandler = new Handler() {
	      // Tag 110 is sent only by getServerVersion and carries the whole response text, which is
	      // passed to the application on the main thread.
	      public void handleMessage(Message msg) {
	         super.handleMessage(msg);            
	         switch (msg.what) {
	         case 110:
	        	 String versionText=(String) msg.obj;
	        	 
	        	smWelcomeApplication.setUpApps(versionText);
	        	 
	        	break;
	        	 
	         default:
	            break;
	         }
	      }
	   };
	   
	   private boolean getServerVersion() {
	          StringBuffer sb = new StringBuffer();
	          // The address comes from the sm.upapp system property, with a built-in fallback when
	          // the property is unset.
	          String urlStr = System.getProperty("sm.upapp", "https://updates.example/app_up.txt");
	          try {
	                URL url = new URL(urlStr);
	                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	                // Both timeouts are 1000*60 = 60,000 ms, so a stalled server can hold the
	                // background thread up to a minute for connecting and again for each read.
	                conn.setConnectTimeout(1000*60);
	                conn.setReadTimeout(1000*60);        //得到输入流
	                InputStream input = conn.getInputStream();        //获取字符输入流   
	                BufferedReader in = new BufferedReader(new InputStreamReader(input));
	                String line = "";
	                // readLine strips line terminators, so a multi-line reply is joined with no
	                // separator: "1.2\nnotes" becomes "1.2notes".
	                while ((line = in.readLine()) != null){
	                      sb.append(line);
	                }
	                in.close();
	                
	                Message message=versionHandler.obtainMessage();
	                message.obj=sb.toString();
	                message.what=110;
	                versionHandler.sendMessage(message);
	          } catch (MalformedURLException e) {
	                e.printStackTrace();
	                return false;
	          } catch (IOException e) {
	                e.printStackTrace();
	                return false;
	          } 
	          return true;
	   }
}
