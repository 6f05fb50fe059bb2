/*
 * Signs a user in with phone number and password, and links to the registration and
 * password-recovery screens. Submit validates both fields, then passes a login URL, this
 * activity's handler and the code 20160011 to the application's smNetWork; the reply returns to
 * the handler as a message. On success the handler saves the phone, the password and the raw reply
 * into the preferences file named by SmApplication.smUserdata. It then opens SmMainActivity and
 * finishes. Every other outcome shows a toast and leaves the form in place.
 */
package belretro.zyxin.hzcall;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belretro.zyxcallbackphone.application.SmApplication;
import com.belretro.zyxcallbackphone.help.SmNetWorkUrl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录界面类<b>SmLoginActivity</b>
 * 功能： 1、如果已经提交过注册，这里可以进行登录操作                         </br>
 *       2、如果未注册，需先注册，从而跳转到注册界面进行注册操作            </br>
 *       3、如果忘记密码，可使用找回密码功能，系统会将重置后的密码以语音的方式反馈给注册手机</br>
 */
public class SmLoginActivity extends Activity implements View.OnClickListener{

    private SmApplication smLoginApplication;                                           //application
    private EditText                   smLoginPhoneEditText;                            //手机号码输入控件
    private EditText                   smLoginPassEditText;                             //注册密码输入控件

    /*数据保存*/
    private SharedPreferences smLoginSharedPreferences;                                 //数据保存
    /**
     * Obtained once in onCreate and reused for every successful login; values put through it are
     * written only when commit is called.
     */
    private SharedPreferences.Editor smLoginEditor;                                     //数据修改

    /*数据传递*/
    private Handler smLoginHandler= new Handler(){
        // Runs on the UI thread, because the handler is created as a field of the activity, so
        // toasts, startActivity and finish can be called directly. Messages with any code other
        // than the one sent from onClick are ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 20160011:
                    String smLoginReturnValue = (String) msg.obj;                	//获取返回值
                    // Null, empty and the text "null" are all treated as no reply; excluding the
                    // empty string is what keeps charAt(0) below from throwing.
                    if (smLoginReturnValue!=null && !"".equals(smLoginReturnValue) && !"null".equals(smLoginReturnValue)) {
                        // find() searches the whole reply, so "smEorry:" at any position marks a
                        // system error.
                        Matcher smLoginMatcher = Pattern.compile("smEorry:").matcher(""+smLoginReturnValue);
                        if (!smLoginMatcher.find() ) {
                            // The first character selects the result: '1' is success, '2' is a
                            // wrong password, and any other character, for example '0', is
                            // reported as not registered.
                            if (smLoginReturnValue.charAt(0)=='1') {
                                // The phone and password saved here are read from the input fields
                                // when the reply arrives, not taken from the request that was
                                // sent.
                                smLoginEditor.putString(SmApplication.smUserPhone,"" + smLoginPhoneEditText.getText().toString());//用户信息-手机号码
                                smLoginEditor.putString(SmApplication.smUserPass,"" + smLoginPassEditText.getText().toString());
                                smLoginEditor.putString(SmApplication.smUserLoginBackData,""+smLoginReturnValue);//用户登录成功之后返回的数据
                                // commit writes synchronously, so the stored login data is already
                                // in place when SmMainActivity starts.
                                smLoginEditor.commit();
                                Toast.makeText(SmLoginActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(SmLoginActivity.this,SmMainActivity.class));//跳转到主界面
                                finish();
                            }else if (smLoginReturnValue.charAt(0)=='2'){
                                Toast.makeText(SmLoginActivity.this, "登录失败(密码错误)", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(SmLoginActivity.this, "登录失败(未注册)", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(SmLoginActivity.this, "系统错误", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(SmLoginActivity.this, "无返回值", Toast.LENGTH_SHORT).show();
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
        setContentView(R.layout.activity_sm_login);

        smLoginApplication    = (SmApplication) getApplication();                //加载application

        /*数据保存*/
        smLoginSharedPreferences = getSharedPreferences(SmApplication.smUserdata,MODE_PRIVATE);
        smLoginEditor = smLoginSharedPreferences.edit();

        smLoginPhoneEditText  = (EditText)   findViewById(R.id.editTextId_sm_login_phone);          //手机号码输入控件
        smLoginPassEditText   = (EditText)   findViewById(R.id.editTextId_sm_login_pass);           //注册密码输入控件
        ImageView smLoginPhoneDeleteImageView = (ImageView)findViewById(R.id.imageViewId_sm_login_phone_delete);//手机号码删除图片控件
        ImageView smLoginPassDeleteImageView = (ImageView)findViewById(R.id.imageViewId_sm_login_pass_delete);  //注册密码删除图片控件
        Button   smLoginSubmitButton = (Button)   findViewById(R.id.buttonId_sm_login_submit);                  //提交按钮控件
        TextView smLoginEnrolluser = (TextView)findViewById(R.id.textViewId_sm_login_enrolluser);    //注册用户文字控件
        TextView smLoginFindpass = (TextView)findViewById(R.id.textViewId_sm_login_findpass);        //找回密码文字控件

        smLoginPhoneDeleteImageView.setOnClickListener(this);                    //手机号码删除图片控件监听事件
        smLoginPassDeleteImageView.setOnClickListener(this);                     //注册密码删除图片控件监听事件
        smLoginSubmitButton.setOnClickListener(this);                            //提交按钮控件监听事件
        smLoginEnrolluser.setOnClickListener(this);                              //注册用户文字控件监听事件
        smLoginFindpass.setOnClickListener(this);                                //找回密码文字控件监听事件
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imageViewId_sm_login_phone_delete:                         //手机号码删除图片控件点击事件
                smLoginPhoneEditText.setText("");                                //清空手机号码输入控件内容
                break;
            case R.id.imageViewId_sm_login_pass_delete :                         //注册密码删除图片控件点击事件
                smLoginPassEditText.setText("");                                 //清空注册密码输入控件内容
                break;
            case R.id.textViewId_sm_login_enrolluser:                            //注册用户文字控件点击事件
                // The login screen stays open beneath registration and recovery, so Back from them
                // returns here.
                startActivity(new Intent(SmLoginActivity.this,SmEnrolluserActivity.class));//进行注册用户
                break;
            case R.id.textViewId_sm_login_findpass:                              //找回密码文字控件点击事件
                startActivity(new Intent(SmLoginActivity.this,SmFindpassActivity.class));//进行找回密码
                break;
            case R.id.buttonId_sm_login_submit:                                  //提交按钮控件点击事件

                String smLoginPhone = smLoginPhoneEditText.getText().toString(); //手机号码
                String smLoginPass = smLoginPassEditText.getText().toString();   //注册密码
                if (smLoginPhone!=null && smLoginPass!=null) {
                    // Only character counts are checked: the phone must have exactly 11 and the
                    // password 5 to 11 inclusive, so "1234" is rejected and "12345" is accepted. A
                    // failed check shows a toast and sends nothing.
                    if (smLoginPhone.length()==11) {
                        if (smLoginPass.length()>=5 && smLoginPass.length()<=11) {

                            // The code 20160011 must match the case in smLoginHandler, or the
                            // reply is dropped.
                            smLoginApplication.smNetWork(SmNetWorkUrl.getSmNetWorkUrl().getSmLoginUrl(smLoginPhone, smLoginPass), smLoginHandler, 20160011);

                        }else {
                            Toast.makeText(this, "请输入大于等于5，小于等于11位数的密码", Toast.LENGTH_SHORT).show();//提示信息
                        }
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
