/*
 * Redeems a phone recharge card for the logged-in user. The submit click checks that the card
 * number and card password are both filled in, shows a progress popup, and sends a GET request
 * whose URL SmNetWorkUrl builds from the stored phone and both card fields. uxinReloadedHandler
 * receives the reply, closes the popup, strips whitespace and maps the resulting status code to a
 * toast. The screen finishes only on success.
 */
package belretro.zyxin.hzcall;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.belretro.zyxcallbackphone.application.SmApplication;
import com.belretro.zyxcallbackphone.help.SmNetWorkUrl;
import com.belretro.zyxcallbackphone.help.UXinPopupdialogs;
import com.belretro.zyxcallbackphone.help.UXinRequestQueue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 话费充值
 * 
 */
public class UXinReloadedActivity extends Activity implements View.OnClickListener {
	private ImageView uxinReloadedReturn;
	private ImageView uxinReloadedPhone;
	private ImageView uxinReloadedPass;
	private ImageView uxinReloadedSubmit;
	
	private EditText uxinReloadedEditTextPhone;
	private EditText uxinReloadedEditTextPass;
	
	/**
	 * Created in onCreate with uxinReloadedHandler and the code 990003 that the handler matches.
	 */
	private UXinRequestQueue uXinRequestQueue;
	private UXinPopupdialogs uXinPopupdialogs;
	private SharedPreferences uXinReloadedPreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uxin_reloaded);
		uxinReloadedReturn = (ImageView) findViewById(R.id.imageViewId_uxin_reloaded_return);
		uxinReloadedPhone = (ImageView) findViewById(R.id.imageViewId_uxin_reloaded_phone);
		uxinReloadedPass = (ImageView) findViewById(R.id.imageViewId_uxin_reloaded_pass);
		uxinReloadedSubmit = (ImageView) findViewById(R.id.imageViewId_uxin_reloaded_submit);
		uxinReloadedReturn.setOnClickListener(this);
		uxinReloadedPhone.setOnClickListener(this);
		uxinReloadedPass.setOnClickListener(this);
		uxinReloadedSubmit.setOnClickListener(this);
		uxinReloadedEditTextPhone = (EditText) findViewById(R.id.editTextId_uxin_reloaded_phone);
		uxinReloadedEditTextPass = (EditText) findViewById(R.id.editTextId_uxin_reloaded_pass);
		// The handler field is non-null here because field initializers run before onCreate.
		uXinRequestQueue = new UXinRequestQueue(uxinReloadedHandler, this,
				990003);
		uXinPopupdialogs = new UXinPopupdialogs();
		uXinReloadedPreferences = getSharedPreferences(SmApplication.smUserdata, MODE_PRIVATE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewId_uxin_reloaded_return:
			this.finish();
			break;
		case R.id.imageViewId_uxin_reloaded_phone:
			uxinReloadedEditTextPhone.setText("");
			break;
		case R.id.imageViewId_uxin_reloaded_pass:
			uxinReloadedEditTextPass.setText("");
			break;
		case R.id.imageViewId_uxin_reloaded_submit:
			String uxinCardNum = uxinReloadedEditTextPhone.getText().toString();
			String uxinCardPass = uxinReloadedEditTextPass.getText().toString();
			
			// The card number is checked before the card password, so when both are empty only the
			// card-number toast appears.
			if (uxinCardNum == null || "".equals(uxinCardNum)) {
				Toast.makeText(this, "请确认的卡号是否有误", Toast.LENGTH_SHORT).show();
				return;
			}
			if (uxinCardPass == null || "".equals(uxinCardPass)) {
				Toast.makeText(this, "请确认的卡密是否有误", Toast.LENGTH_SHORT).show();
				return;
			}
			uXinPopupdialogs.showPopupitem(this, "正在充值中...");
			// The phone comes from the smUserdata preferences and is "" if none was stored.
			uXinRequestQueue.uxinNetWorks(SmNetWorkUrl.getSmNetWorkUrl().getSmReloaded(uXinReloadedPreferences.getString(SmApplication.smUserPhone, ""), uxinCardNum, uxinCardPass),
					Method.GET);
			break;
		default:
			break;
		}
	}

	private Handler uxinReloadedHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 990003:
				uXinPopupdialogs.closePopupitem();
				String uxinReloadedReply = (String) msg.obj;
				// An empty reply only closes the popup and shows nothing.
				if (uxinReloadedReply == null || "".equals(uxinReloadedReply)) {
					return;
				}
				// Removes every whitespace character, so "0\n" becomes "0" and matches the
				// comparisons below.
				Pattern pat = Pattern.compile("\\s*|\t|\r|\n");
				Matcher mat = pat.matcher(uxinReloadedReply);
				String strNum = mat.replaceAll("");
				try {
					// The stripped reply is always shown first. A known code therefore gives two
					// toasts, and an unknown value shows only the raw text.
					Toast.makeText(UXinReloadedActivity.this, strNum, Toast.LENGTH_SHORT).show();
					// Code 0 is the only success and the only case that closes the screen. Codes 1
					// to 5 each name a failure cause and leave the form open for another try.
					if ("0".equals(strNum)) {
						Toast.makeText(UXinReloadedActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
						UXinReloadedActivity.this.finish();
					}else if("1".equals(strNum)){
						Toast.makeText(UXinReloadedActivity.this, "充值失败(卡号或卡密有误)", Toast.LENGTH_SHORT).show();
					}else if("2".equals(strNum)){
						Toast.makeText(UXinReloadedActivity.this, "充值失败(用户未注册)", Toast.LENGTH_SHORT).show();
					}else if("3".equals(strNum)){
						Toast.makeText(UXinReloadedActivity.this, "充值失败(系统错误)", Toast.LENGTH_SHORT).show();
					}else if("4".equals(strNum)){
						Toast.makeText(UXinReloadedActivity.this, "充值失败(接口错误)", Toast.LENGTH_SHORT).show();
					}else if("5".equals(strNum)){
						Toast.makeText(UXinReloadedActivity.this, "充值失败(充值卡与帐户所在费率或套餐或代理商不一至)", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};
}
