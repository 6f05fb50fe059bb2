/*
 * Hosts three tab fragments, lets a dial bar replace the tab bar, fills a contact with line
 * numbers fetched from the server, and offers an app update. onCreate restores or creates the
 * first tab, wires the tab and dial buttons, and requests the number list when a network is
 * available. It also compares the installed version name with the application's getUpApps. The
 * list reply reaches uxinZhuanxianHandler, which parses it and calls insertZhuanxianBatch only
 * when the list has grown past a count kept in the user preferences. isCallphone and
 * isNotCallphone switch the bottom bar and share phoneNumber with the dial button.
 */
package belretro.zyxin.hzcall;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.belretro.zyxcallbackphone.application.SmApplication;
import com.belretro.zyxcallbackphone.fragment.SmCalllogsFragment;
import com.belretro.zyxcallbackphone.fragment.SmContactsFragment;
import com.belretro.zyxcallbackphone.fragment.SmOtherFragment;
import com.belretro.zyxcallbackphone.help.SmNetWorkUrl;
import com.belretro.zyxcallbackphone.help.UXinNetType;
import com.belretro.zyxcallbackphone.help.UXinRequestQueue;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 主界面：SmMainActivity
 * 功能：作为一个主界面，通过3个Fragment来实现相应的功能
 */
public class SmMainActivity extends Activity implements View.OnClickListener{
    private SharedPreferences sharedPreferences;
    private SmApplication application;
    /**
     * Stays null until isCallphone supplies a number; while it is null the dial button does
     * nothing.
     */
    private String phoneNumber=null;
    /**
     * Created anew in uxinZhuanxianContact with the handler, this activity and the reply code the
     * handler checks.
     */
    private UXinRequestQueue 			uXinRequestQueue;                            //通信队列
    private Dialog belretroPopupitemDialogUpapp;                          //弹出框资源
    /*主界面FragmentActivity的管理器*/
    private FragmentManager belretroMainFragmentManager;                              //主界面FragmentActivity的管理器
    /**
     * Reassigned on every tab switch; each transaction is used once and then committed.
     */
    private FragmentTransaction belretroMainFragmentTransaction;                      //主界面FragmentActivity的交易器
    private RadioGroup uxinMainRadioGroup;                                          //主界面下面的导航条
    private LinearLayout uxinMainLinearLayoutCallphone;                             //主界面下面的拨号栏

    /*主界面要显示的3个Fragment*/
    private SmCalllogsFragment smCalllogsFragment;                                          //第一个Tab对应的Fragment
    private SmContactsFragment smContactsFragment;                                          //第二个Tab对应的Fragment
    private SmOtherFragment smOtherFragment;                                               //第三个Tab对应的Fragment


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sm_main);

        // The tag strings read below must stay identical to those used when adding in
        // saiamnSetTabSelection; otherwise a restored fragment is missed and a second copy is
        // added.
        belretroMainFragmentManager = getFragmentManager();                                   //主界面FragmentActivity的管理器
        /*系统恢复的Fragment按标签取回，不再重复添加*/
        smCalllogsFragment = (SmCalllogsFragment) belretroMainFragmentManager.findFragmentByTag("smCalllogsFragment");
        smContactsFragment = (SmContactsFragment) belretroMainFragmentManager.findFragmentByTag("smContactsFragment");
        smOtherFragment = (SmOtherFragment) belretroMainFragmentManager.findFragmentByTag("smOtherFragment");
        // Runs before the other fields are set; that order works because it only uses the fragment
        // manager and the three fragment fields.
        saiamnSetTabSelection(0);                                                    //初始化主界面布局设置Activity_0索引为0

        application           = (SmApplication) getApplication();
        sharedPreferences     = getSharedPreferences(SmApplication.smUserdata,MODE_PRIVATE);//获取用户相关的手机数据

        uxinMainRadioGroup    = (RadioGroup)   findViewById(R.id.radioGroupId_uxin_main);      //主界面下面的导航条
        uxinMainLinearLayoutCallphone    = (LinearLayout)   findViewById(R.id.linearLayoutId_uxin_main_callphone);

        RadioButton smCalllogsRadioButton      = (RadioButton) findViewById(R.id.radioId_sm_calllogs);  //Activity_0
        RadioButton smContactsRadioButton      = (RadioButton) findViewById(R.id.radioId_sm_contacts);  //Activity_1
        RadioButton smOtherRadioButton         = (RadioButton) findViewById(R.id.radioId_sm_other);     //Activity_2

        smCalllogsRadioButton.setOnClickListener(this);                                     //设置按钮Activity_0监听事件
        smContactsRadioButton.setOnClickListener(this);                                     //设置按钮Activity_1监听事件
        smOtherRadioButton.setOnClickListener(this);                                        //设置按钮Activity_2监听事件

        /*状态栏上的拨号*/
        ImageView uxinMainImageViewCallphone       =   (ImageView)   findViewById(R.id.imageViewId_uxin_main_callphone);          //拨号按钮
        uxinMainImageViewCallphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The number goes to SmPhoneActivity as the extra "uxin_contact_number"; any
                // exception from starting it is swallowed.
                if (phoneNumber!=null) {
                    try {
                        Intent intent = new Intent(SmMainActivity.this,SmPhoneActivity.class);
                        intent.putExtra("uxin_contact_number", ""+phoneNumber);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }
        });

        /*网络判断之后*/
        UXinNetType uXinNetType = new UXinNetType();//网络类型
        // Without a network the number list is not requested during this creation of the activity;
        // the version check below still runs.
        if (uXinNetType.isNetworkConnected(SmMainActivity.this)) {
            /*负责通讯录的创建*/
            uxinZhuanxianContact();
        }else {
            //提示无网络
            Toast.makeText(SmMainActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
        }
        //判断应用是否更新
        String appVersion = getVersion();
        // An empty local or remote version skips the check. Otherwise any difference between the
        // two strings, not only a newer remote one, opens the update dialog.
        if (appVersion!=null && !"".equals(appVersion)) {
            String newAppVersion = application.getUpApps();
            if (newAppVersion!=null && !"".equals(newAppVersion)) {
                if (! newAppVersion.equals(appVersion)) {
                    showPopupitemUpapp(SmMainActivity.this, "");
                }
            }
        }

    }


    /**获取当前应用的版本号
     */
    public String getVersion() {
        // Starts as "" so a failed lookup returns an empty string rather than null, which the
        // caller treats as unknown.
        String version="";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }


    /** 更新弹出框   showPopupitemUpapp
     * @param context
     * @param popupText
     */
    private void showPopupitemUpapp(Context context,String popupText){

        // Each call builds a new dialog and overwrites the field, so closePopupitemUpapp dismisses
        // only the most recent one.
        belretroPopupitemDialogUpapp = new Dialog(context, R.style.UXinPopupdialog);			//弹出框
        View belretroPopupitemView = LayoutInflater.from(context).inflate(R.layout.sm_shimin_upapp, null);//弹出项
        Button quxiao = (Button)belretroPopupitemView.findViewById(R.id.button1_quxiao);//取消
        Button gengxin = (Button)belretroPopupitemView.findViewById(R.id.button2_gengxin);

        gengxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The dialog is dismissed before the view intent for the update URL is started.
                closePopupitemUpapp();

                String smappurl = SmNetWorkUrl.getSmNetWorkUrl().getSmUpapp()+"";//网址
                // ACTION_VIEW on the URL returned by getSmUpapp lets the system pick an app to
                // open it.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(smappurl));
                startActivity(intent);
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                closePopupitemUpapp();//关闭

            }
        });

        belretroPopupitemDialogUpapp.setContentView(belretroPopupitemView);
        belretroPopupitemDialogUpapp.show();
    }
    /** 更新弹出项关闭    closePopupitemUpapp */
    private void closePopupitemUpapp() {
        // Covers the case where no dialog has been shown yet.
        if (belretroPopupitemDialogUpapp!=null) {
            belretroPopupitemDialogUpapp.dismiss();
        }
    }
    public void isNotCallphone(){
        // Shows the tab bar and hides the dial bar; phoneNumber keeps its last value.
        uxinMainRadioGroup.setVisibility(View.VISIBLE);
        uxinMainLinearLayoutCallphone.setVisibility(View.GONE);
    }
    public void isCallphone(String phoneNumber){
        // Stores the number for the dial button before swapping the tab bar out for the dial bar.
        this.phoneNumber = phoneNumber;
        uxinMainRadioGroup.setVisibility(View.GONE);
        uxinMainLinearLayoutCallphone.setVisibility(View.VISIBLE);
    }
    /**
     * 添加不同按钮的相应事件 onClick
     */
    @Override
    public void onClick(View view) {
        // Each tab button maps to a fixed index: calllogs 0, contacts 1, other 2, matching the
        // cases in saiamnSetTabSelection.
        switch (view.getId()){
            case R.id.radioId_sm_calllogs:                              //Tab码1
                saiamnSetTabSelection(0);                        		//设置为第1个Fragment
                break;
            case R.id.radioId_sm_contacts:                              //Tab码2
                saiamnSetTabSelection(1);                       		//设置为第2个Fragment
                break;
            case R.id.radioId_sm_other:                                 //Tab码3
                saiamnSetTabSelection(2);                        		//设置为第3个Fragment
                break;
            default:
                break;
        }
    }

    /**
     * 根据传入按钮设置相应的Fragment   saiamnSetTabSelection
     * @param index Tab码
     */
    private void saiamnSetTabSelection(int index){
        /*获取FragmentActivity的管理事务*/
        belretroMainFragmentTransaction = belretroMainFragmentManager.beginTransaction();   //获取FragmentActivity的管理事务
        /*隐藏所有Fragment*/
        hideFragments(belretroMainFragmentTransaction);                                     //隐藏所有Fragment
        /*根据对象选择相应的Fragment*/
        switch (index){
            case 0:                                                                       /*Activity_0*/
                // The first visit to a tab creates its fragment and adds it with a tag; later
                // visits only show it, so a hidden fragment keeps its state. For example, tapping
                // contacts from the start hides calllogs and adds contacts; tapping calllogs again
                // hides both and shows calllogs.
                if (smCalllogsFragment==null) {
                    smCalllogsFragment = new SmCalllogsFragment();
                    belretroMainFragmentTransaction.add(R.id.content, smCalllogsFragment, "smCalllogsFragment");
                }else {
                    belretroMainFragmentTransaction.show(smCalllogsFragment);
                }
                break;
            case 1:                                                                       /*Activity_1*/
                if (smContactsFragment==null) {
                    smContactsFragment = new SmContactsFragment();
                    belretroMainFragmentTransaction.add(R.id.content, smContactsFragment, "smContactsFragment");
                }else {
                    belretroMainFragmentTransaction.show(smContactsFragment);
                }
                break;
            case 2:                                                                       /*Activity_2*/
                if (smOtherFragment==null) {
                    smOtherFragment = new SmOtherFragment();
                    belretroMainFragmentTransaction.add(R.id.content, smOtherFragment, "smOtherFragment");
                }else {
                    belretroMainFragmentTransaction.show(smOtherFragment);
                }
                break;
            default:
                break;
        }
        // The hides and the add or show take effect together on commit, leaving only the selected
        // fragment visible.
        belretroMainFragmentTransaction.commit();                                           //保存设置
    }

    /**
     * 隐藏所有Fragment
     * @param fragmentTransaction 用于最终将Fragment添加显示或隐藏的操作
     */
    private void hideFragments(FragmentTransaction fragmentTransaction){
        /*如果每个Fragment不为空，就将其隐藏起来*/
        if (smCalllogsFragment!=null) {
            // A null fragment is skipped because it has not been created or restored yet.
            fragmentTransaction.hide(smCalllogsFragment);
        }
        if (smContactsFragment!=null) {
            fragmentTransaction.hide(smContactsFragment);
        }
        if (smOtherFragment!=null) {
            fragmentTransaction.hide(smOtherFragment);
        }
    }

    /*通讯则信息连接*/
    private Handler uxinZhuanxianHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Only the reply code given to UXinRequestQueue in uxinZhuanxianContact is
                // handled.
                case 99000312:
                    /*获取通讯录数据*/
                    String uxinZhuanxianReply = (String)msg.obj;

                    if (uxinZhuanxianReply!=null && !"".equals(uxinZhuanxianReply)) {

                        // Strips all whitespace, including tabs and line breaks, so the numbers
                        // come out without spaces.
                        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                        Matcher m = p.matcher(uxinZhuanxianReply);
                        String after = m.replaceAll("");

                        try {
                            // The reply is read as fields separated by '|', with the numbers in
                            // the second field separated by commas; for "a|n1,n2" the numbers are
                            // n1 and n2. A reply without '|' makes parts[1] throw, and the outer
                            // catch ignores it.
                            String[] parts = after.split("[|]");//分割
                            String[] zhuanxianNumbers = parts[1].split("[,]");//分割

                            try {
                                // The count of numbers written by the last successful insert; 0
                                // before the first one.
                                int phoneZhuanxian = sharedPreferences.getInt("zyxZhuanxian", 0);

                                //号码数量增加时才重新写入通讯录
                                if (phoneZhuanxian<zhuanxianNumbers.length) {

                                    // The contact is written only when more numbers arrive than
                                    // the stored count, e.g. 3 received against 2 stored. An equal
                                    // or shorter list, or changed numbers with the same count,
                                    // leaves the contacts untouched. Each write adds a new raw
                                    // contact.
                                    insertZhuanxianBatch(zhuanxianNumbers);
                                    SharedPreferences.Editor edit = sharedPreferences.edit();
                                    // Saved only after applyBatch returns, so a failed insert
                                    // throws past this, keeps the old count, and the next reply
                                    // tries again.
                                    edit.putInt("zyxZhuanxian", zhuanxianNumbers.length);
                                    edit.commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                        }

                    }

                    break;
                default:
                    break;
            }
        }
    };


    /**获取网络数据
     */
    private void uxinZhuanxianContact() {
        // Sends a GET to the line-number URL; the reply arrives on uxinZhuanxianHandler with code
        // 99000312.
        uXinRequestQueue    = new UXinRequestQueue(uxinZhuanxianHandler,SmMainActivity.this,99000312);
        uXinRequestQueue.uxinNetWorks(SmNetWorkUrl.getSmNetWorkUrl().getSmPhonedUrl(),Method.GET);               //设置网址
    }


    /**
     * Writes one contact in a single batch. Operation 0 inserts an empty raw contact, and every
     * later operation attaches to its id through a back reference to index 0. Operation 1 adds a
     * name row whose data2 is the app name plus "专线". Then comes one phone row per number, with
     * data1 as the number and data2 as TYPE_MOBILE. For two numbers the batch holds four
     * operations. Any failure is thrown to the caller.
     */
    private void insertZhuanxianBatch(String[] zhuanxianNumbers) throws Exception {
        ContentResolver resolver = getContentResolver();
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        //开始创建新数据
        ContentProviderOperation contentProviderOperation = ContentProviderOperation.
                newInsert(Uri.parse("content://com.android.contacts/raw_contacts"))
                .withValue("_id", null)
                .build();
        operations.add(contentProviderOperation);
        ContentProviderOperation contentProviderOperation2 = ContentProviderOperation.
                newInsert(Uri.parse("content://com.android.contacts/data"))
                .withValueBackReference("raw_contact_id", 0)
                .withValue("data2", ""+SmNetWorkUrl.getSmNetWorkUrl().getSmAppname()+"专线")//联系人名称
                .withValue("mimetype", "vnd.android.cursor.item/name")
                .build();
        operations.add(contentProviderOperation2);
        for (int i = 0; i < zhuanxianNumbers.length; i++) {
            //开始创建手机数据
            ContentProviderOperation contentProviderOperation3 = ContentProviderOperation.
                    newInsert(Uri.parse("content://com.android.contacts/data"))
                    .withValueBackReference("raw_contact_id", 0)
                    .withValue("data1", ""+zhuanxianNumbers[i])//电话
                    .withValue("data2", ""   + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)//电话类型
                    .withValue("mimetype","vnd.android.cursor.item/phone_v2")
                    .build();
            operations.add(contentProviderOperation3);
        }
        // applyBatch runs the operations in list order, which the back references to index 0 rely
        // on.
        resolver.applyBatch("com.android.contacts", operations);
    }
}
