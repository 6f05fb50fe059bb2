/*
 * Registers a phone number with a remote service and reports the outcome as toasts. A submit click
 * accepts only an 11-character number. It then passes a URL from SmNetWorkUrl, the activity's
 * handler and the code 20160021 to the application's smNetWork. The handler later reads the reply
 * as a String in msg.obj. An empty reply, the text "null", or one containing "smEorry:" gives an
 * error toast. Otherwise the reply's first character picks a result message, and only '0' closes
 * the screen.
 */
package belretro.zyxin.hzcall;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belretro.zyxcallbackphone.application.SmApplication;
import com.belretro.zyxcallbackphone.help.SmNetWorkUrl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmEnrolluserActivity extends Activity implements View.OnClickListener {
    private SmApplication smEnrolluserApplication;
    private EditText smEnrolluserPhoneEditText;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, normally
     * the main thread, so toasts and finish() here run on the UI thread. Only what code 20160021
     * is acted on.
     */
    private Handler smEnrolluserHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 20160021:
                    String smEnrolluserReturnValue = (String) msg.obj;
                    // A null reply, an empty string and the literal text "null" all skip to the
                    // "no return value" toast at the end of this case.
                    if (smEnrolluserReturnValue != null && !"".equals(smEnrolluserReturnValue) && !"null".equals(smEnrolluserReturnValue)) {
                        // find() matches the marker anywhere in the reply, not only at its start.
                        // For example, "0 smEorry:x" counts as an error and shows the system-error
                        // toast, even though it begins with '0'.
                        Matcher smEnrolluserMatcher = Pattern.compile("smEorry:").matcher("" + smEnrolluserReturnValue);
                        if (!smEnrolluserMatcher.find()) {
                            // charAt(0) cannot fail here because the empty string was excluded
                            // above. Only the first character decides the branch, so "0abc" counts
                            // as success.
                            if (smEnrolluserReturnValue.charAt(0) == '0') {
                                Toast.makeText(SmEnrolluserActivity.this, "注册成功,请留意稍后的系统语音密码", Toast.LENGTH_SHORT).show();
                                // Success is the only branch that closes the activity. Every other
                                // reply leaves it open so the number can be edited and submitted
                                // again.
                                SmEnrolluserActivity.this.finish();
                                return;
                            } else if (smEnrolluserReturnValue.charAt(0) == '1') {
                                Toast.makeText(SmEnrolluserActivity.this, "手机号码已存在", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (smEnrolluserReturnValue.charAt(0) == '2') {
                                Toast.makeText(SmEnrolluserActivity.this, "系统错误", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (smEnrolluserReturnValue.charAt(0) == '3') {
                                Toast.makeText(SmEnrolluserActivity.this, "接口错误", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (smEnrolluserReturnValue.charAt(0) == '4') {
                                Toast.makeText(SmEnrolluserActivity.this, "手机号码有误", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (smEnrolluserReturnValue.charAt(0) == '5') {
                                Toast.makeText(SmEnrolluserActivity.this, "标示错误", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (smEnrolluserReturnValue.charAt(0) == '6') {
                                Toast.makeText(SmEnrolluserActivity.this, "注册码错误", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                Toast.makeText(SmEnrolluserActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // Reached only when the error marker was found in a non-empty reply.
                        Toast.makeText(SmEnrolluserActivity.this, "系统错误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(SmEnrolluserActivity.this, "无返回值", Toast.LENGTH_SHORT).show();
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sm_enrolluser);
        // The cast holds only if the manifest names SmApplication, or a subclass, as the
        // application class. Otherwise it throws ClassCastException.
        this.smEnrolluserApplication = (SmApplication) getApplication();
        this.smEnrolluserPhoneEditText = (EditText) findViewById(R.id.editTextId_sm_enrolluser_phone);
        ImageView smEnrolluserPhoneDelete = (ImageView) findViewById(R.id.imageViewId_sm_enrolluser_phone_delete);
        Button smEnrolluserSubmit = (Button) findViewById(R.id.buttonId_sm_enrolluser_submit);
        LinearLayout smEnrolluserReturn = (LinearLayout) findViewById(R.id.linearLayoutId_sm_enrolluser_return);
        smEnrolluserPhoneDelete.setOnClickListener(this);
        smEnrolluserSubmit.setOnClickListener(this);
        smEnrolluserReturn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The three views given this listener in onCreate are told apart by their resource id.
        switch (view.getId()) {
            case R.id.linearLayoutId_sm_enrolluser_return:
                finish();
                return;
            case R.id.imageViewId_sm_enrolluser_phone_delete:
                this.smEnrolluserPhoneEditText.setText("");
                return;
            case R.id.buttonId_sm_enrolluser_submit:
                String smEnrolluserPhone = this.smEnrolluserPhoneEditText.getText().toString();
                if (smEnrolluserPhone != null) {
                    // Only the length is checked. "13800138000" (11 characters) is sent, while a
                    // 10-character entry only shows the invalid-number toast and makes no request.
                    if (smEnrolluserPhone.length() != 11) {
                        Toast.makeText(this, "无效手机号", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // The code 20160021 passed here must equal the case label in the handler.
                        // A reply posted with any other code falls to the handler's default branch
                        // and is ignored.
                        this.smEnrolluserApplication.smNetWork(SmNetWorkUrl.getSmNetWorkUrl().getSmEnrolluserUrl(smEnrolluserPhone), this.smEnrolluserHandler, 20160021);
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }
}
