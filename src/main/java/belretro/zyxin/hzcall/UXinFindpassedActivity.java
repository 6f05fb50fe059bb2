/*
 * Lets a logged-in user change the account password. The submit click checks that the new password
 * is filled in and that the network is up, then builds a GET URL from values stored in the
 * smUserdata preferences and passes it to UXinRequestQueue. The reply arrives through
 * uxinFindpassHandlered, which closes the progress popup and strips whitespace from the body. On
 * "1" it saves the new password into the same preferences and finishes.
 */
package belretro.zyxin.hzcall;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.belretro.zyxcallbackphone.application.SmApplication;
import com.belretro.zyxcallbackphone.help.UXinNetType;
import com.belretro.zyxcallbackphone.help.UXinPopupdialogs;
import com.belretro.zyxcallbackphone.help.UXinRequestQueue;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UXinFindpassedActivity extends Activity implements
		View.OnClickListener {
	private ImageView uxinFindpassReturned;
	private ImageView uxinFindpassPhoneed;
	private EditText uxinFindpassEditTextPhoneed;
	private ImageView uxinFindpassSubmited;
	private UXinRequestQueue uXinRequestQueue;
	private UXinPopupdialogs uXinPopupdialogs;
	
	private SharedPreferences uxinPersonPreferences;

	private SharedPreferences uXinFindpassedPreferences;
	/**
	 * Editor created once in onCreate and reused by the reply handler to write the new password.
	 */
	private SharedPreferences.Editor edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uxin_findpassed);
		// The request parameters and the saved password live in this one preferences file, so
		// reads and the later write go through the same store.
		uXinFindpassedPreferences = getSharedPreferences(SmApplication.smUserdata, MODE_PRIVATE);
		edit = uXinFindpassedPreferences.edit();
		uxinFindpassReturned = (ImageView) findViewById(R.id.imageViewId_uxin_findpass_returned);
		uxinFindpassPhoneed = (ImageView) findViewById(R.id.imageViewId_uxin_findpass_phoneed);
		uxinFindpassSubmited = (ImageView) findViewById(R.id.imageViewId_uxin_findpass_submited);
		uxinFindpassReturned.setOnClickListener(this);
		uxinFindpassPhoneed.setOnClickListener(this);
		uxinFindpassSubmited.setOnClickListener(this);
		uxinFindpassEditTextPhoneed = (EditText) findViewById(R.id.editTextId_uxin_findpass_phoneed);
		// The handler field is already non-null here because field initializers run before
		// onCreate, and 9900031 is the same code the handler switches on.
		uXinRequestQueue = new UXinRequestQueue(uxinFindpassHandlered, this,
				9900031);
		uXinPopupdialogs = new UXinPopupdialogs();
		uxinPersonPreferences = getSharedPreferences(
				"uxin_data_user", MODE_PRIVATE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewId_uxin_findpass_returned:
			this.finish();
			break;
		case R.id.imageViewId_uxin_findpass_phoneed:
			uxinFindpassEditTextPhoneed.setText("");
			break;
		case R.id.imageViewId_uxin_findpass_submited:
			String uxinNewPass = uxinFindpassEditTextPhoneed.getText().toString();
			// An empty field stops before any popup is shown or request is sent, so nothing is
			// left to close.
			if (uxinNewPass == null || "".equals(uxinNewPass)) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			UXinNetType uXinNetType = new UXinNetType();
			if (!uXinNetType.isNetworkConnected(this)) {
				Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
				return;
			}
			uXinPopupdialogs.showPopupitem(this, "正在修改中...");
			String uxinLoginBackData = uXinFindpassedPreferences.getString(SmApplication.smUserLoginBackData, "");
			// Splits on a literal pipe. The stored login reply must have at least three fields,
			// and the third is the server base that the path is appended to.
			String[] loginBackParts = uxinLoginBackData.split("[|]");
			// The sign is the MD5 of the stored phone followed directly by the stored old
			// password. Both passwords are URI-encoded, but the phone is not.
			String setUrl = loginBackParts[2]
					+ "/jiekou/updpwd.php?asign=zyx&num="
					+ uXinFindpassedPreferences.getString(SmApplication.smUserPhone, "") + "&oldpwd="
					+ Uri.encode(uXinFindpassedPreferences.getString(SmApplication.smUserPass, "")) + "&newpwd="
					+ Uri.encode(uxinNewPass)+"&sign="
					+ getMD5(uXinFindpassedPreferences.getString(SmApplication.smUserPhone, "") + uXinFindpassedPreferences.getString(SmApplication.smUserPass, ""));
			uXinRequestQueue.uxinNetWorks(setUrl,
					Method.GET);
			break;
		default:
			break;
		}
	}
	private Handler uxinFindpassHandlered = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 9900031:
				uXinPopupdialogs.closePopupitem();
				String uxinFindpassReply = (String) msg.obj;
				// A missing or empty reply returns after the popup is closed, with no toast.
				if (uxinFindpassReply == null || "".equals(uxinFindpassReply)) {
					return;
				}
				try {
					// The pattern matches any run of whitespace, so replaceAll strips all of it; a
					// reply of " 1\r\n" becomes "1".
					Pattern pat = Pattern.compile("\\s*|\t|\r|\n");
					Matcher mat = pat.matcher(uxinFindpassReply);
					String strNum = mat.replaceAll("");
					if ("1".equals(strNum)) {
						// The saved value is the field's text when the reply arrives. commit
						// writes synchronously before finish is called.
						edit.putString(SmApplication.smUserPass, ""
								+ uxinFindpassEditTextPhoneed.getText().toString());
						edit.commit();
						Toast.makeText(
								UXinFindpassedActivity.this,
								"修改成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(
								UXinFindpassedActivity.this, "修改失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}

		}
	};
	/**
	 * Returns the lowercase hex MD5 of the UTF-8 bytes of info, always 32 characters long. It
	 * returns "" if the digest or the encoding is unavailable.
	 */
	public String getMD5(String info) {
		String result = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(info.getBytes("UTF-8"));
			byte[] encryption = md.digest();
			StringBuffer strBuf = new StringBuffer();
			for (int i = 0; i < encryption.length; i++) {
				// Masking with 0xff maps signed bytes to 0–255, so -5 becomes 251 and then "fb".
				// Values under 16 give a single digit and get a leading zero, so 10 becomes "0a".
				if (Integer.toHexString(0xff & encryption[i]).length() == 1) {
					strBuf.append("0").append(Integer.toHexString(0xff & encryption[i]));
				} else {
					strBuf.append(Integer.toHexString(0xff & encryption[i]));
				}
			}
			result = strBuf.toString();
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}
}
