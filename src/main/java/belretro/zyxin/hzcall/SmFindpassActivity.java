/*
 * Lets the user ask the server to reset a forgotten password for an 11-character phone number. A
 * submit click checks the length, then hands a request URL, this activity's handler and the code
 * 20160031 to the application's smNetWork. The reply comes back as a message whose what is that
 * code and whose obj is the reply string. The handler turns the reply into a toast and closes the
 * screen only on success, so the user can retry otherwise.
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

/**
 * 找回密码界面：SmFindpassActivity
 **/
public class SmFindpassActivity extends Activity implements View.OnClickListener{
    /**
     * Read on each submit click; the delete icon empties it.
     */
    private EditText smFindpassPhoneEditText;                                    //手机号码输入控件
    private SmApplication smFindpassApplication;                                 //application变量

    /*消息传递*/
    private Handler smFindpassHandler = new Handler(){
        // Runs on the UI thread, because the handler is created as a field of the activity, so it
        // can show toasts and call finish directly. Only messages carrying the code passed to
        // smNetWork in onClick are handled; any other code is ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 20160031:
                    String smFindpassReturnValue = (String)msg.obj;
                    // Null, empty and the literal text "null" all count as no reply; ruling out
                    // the empty string here is also what keeps the charAt(0) below from throwing.
                    if (smFindpassReturnValue!=null && !"".equals(smFindpassReturnValue) && !"null".equals(smFindpassReturnValue)) {
                        // find() searches the whole reply, so "smEorry:" at any position, not just
                        // at the start, is treated as a system error.
                        Matcher smFindpassMatcher = Pattern.compile("smEorry:").matcher(""+smFindpassReturnValue);
                        if (!smFindpassMatcher.find() ) {
                            // Only the first character decides the outcome: a reply such as "1..."
                            // is success, and anything else, for example "0..." or "2...", is a
                            // failure.
                            if (smFindpassReturnValue.charAt(0)=='1') {
                                Toast.makeText(SmFindpassActivity.this, "找回成功,请留意稍后的系统语音密码", Toast.LENGTH_SHORT).show();
                                finish();
                            }else {
                                Toast.makeText(SmFindpassActivity.this, "找回失败", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            //系统错误
                            Toast.makeText(SmFindpassActivity.this, "系统错误", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(SmFindpassActivity.this, "无返回值", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sm_findpass);

        smFindpassApplication = (SmApplication) getApplication();                //加载application

        smFindpassPhoneEditText =         (EditText) findViewById(R.id.editTextId_sm_findpass_phone);          //手机号码输入控件
        ImageView smFindpassPhoneDeleteImageView = (ImageView)findViewById(R.id.imageViewId_sm_findpass_phone_delete);//手机号码删除图片控件
        Button smFindpassSubmit =    (Button)   findViewById(R.id.buttonId_sm_findpass_submit);                    //提交按钮控件
        LinearLayout smFindpassReturn = (LinearLayout)findViewById(R.id.linearLayoutId_sm_findpass_return);        //返回操作按钮控件

        smFindpassPhoneDeleteImageView.setOnClickListener(this);                 //手机号码删除图片控件监听事件
        smFindpassSubmit.setOnClickListener(this);                               //提交按钮控件监听事件
        smFindpassReturn.setOnClickListener(this);                               //返回操作按钮控件监听事件
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.linearLayoutId_sm_findpass_return:                         //返回操作按钮控件点击事件
                finish();                                                        //关闭本Activity
                break;
            case R.id.imageViewId_sm_findpass_phone_delete:                      //手机号码删除图片控件点击事件
                smFindpassPhoneEditText.setText("");                             //清空手机号码输入控件内容
                break;
            case R.id.buttonId_sm_findpass_submit:                               //提交按钮控件点击事件

                String smFindpassPhone = smFindpassPhoneEditText.getText().toString();//手机号码
                if (smFindpassPhone!=null) {
                    // Only the character count is checked, so any 11 characters pass; a
                    // 10-character entry gets the invalid-number toast and nothing is sent.
                    if (smFindpassPhone.length()==11) {
                        // The code here must match the case in smFindpassHandler; changing one
                        // without the other leaves the reply unhandled.
                        smFindpassApplication.smNetWork(SmNetWorkUrl.getSmNetWorkUrl().getSmFindpassUrl(smFindpassPhone),smFindpassHandler,20160031);
                    }else {
                        Toast.makeText(this, "无效手机号", Toast.LENGTH_SHORT).show();//提示信息
                    }
                }
                break;
            default:
                break;
        }
    }
}
