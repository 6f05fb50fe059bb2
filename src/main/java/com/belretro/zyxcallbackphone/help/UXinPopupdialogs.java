/*
 * Shows two kinds of popup dialog in the UXinPopupdialog style. The first is a plain text notice.
 * The second is a bottom sheet that shows a contact's name and number with call buttons. Each show
 * method builds a fresh Dialog and stores it in its field, and the matching close method dismisses
 * whatever that field holds.
 */
package com.belretro.zyxcallbackphone.help;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import belretro.zyxin.hzcall.R;

public class UXinPopupdialogs {
	private Dialog belretroPopupitemDialog;
	private Dialog belretroPopupitemDialogCall;
	/**
	 * Replaces any earlier dialog reference, so closePopupitem dismisses only the most recent one.
	 */
	public void showPopupitem(Context context, String text){
		belretroPopupitemDialog = new Dialog(context, R.style.UXinPopupdialog);
		View belretroPopupitemView = LayoutInflater.from(context).inflate(
				R.layout.uxin_popupitem, null);
		TextView textViewId_smpopup_text = (TextView) belretroPopupitemView
				.findViewById(R.id.textViewId_popupitem_text);

		textViewId_smpopup_text.setText(text);
		belretroPopupitemDialog.setContentView(belretroPopupitemView);
		belretroPopupitemDialog.show();
	}
	public void closePopupitem(){
		if(belretroPopupitemDialog!=null){
			belretroPopupitemDialog.dismiss();
		}
	}
	/**
	 * textnumber must not be null; it is shown, and the plain call button dials it as a tel: URI.
	 */
	public void showPopupitemCall(final Context context, String textname, final String textnumber){
		belretroPopupitemDialogCall = new Dialog(context, R.style.UXinPopupdialog);
		View belretroPopupitemView = LayoutInflater.from(context).inflate(
				R.layout.uxin_popupitem_call, null);

		TextView textViewId_smpopup_name = (TextView) belretroPopupitemView
				.findViewById(R.id.textViewId_uxin_popupitem_call_name);
		//设置名字
		textViewId_smpopup_name.setText(textname);

		TextView textViewId_smpopup_number = (TextView) belretroPopupitemView
				.findViewById(R.id.textViewId_uxin_popupitem_call_number);
		textViewId_smpopup_number.setText(textnumber);

		TextView textViewId_uxin_popupitem_call_kong= (TextView) belretroPopupitemView
				.findViewById(R.id.textViewId_uxin_popupitem_call_kong);

		TextView textViewId_smpopup_tishi = (TextView) belretroPopupitemView
				.findViewById(R.id.textViewId_uxin_popupitem_call_tishi);
		Button callHuibo = (Button)belretroPopupitemView
				.findViewById(R.id.buttonId_uxin_popupitem_call_huibo);
		Button callZhibo = (Button)belretroPopupitemView
				.findViewById(R.id.buttonId_uxin_popupitem_call_zhibo);
		Button callPutong = (Button)belretroPopupitemView
				.findViewById(R.id.buttonId_uxin_popupitem_call_putong);

		// When there is no name, the number takes the name's place, and the separate number line
		// is hidden so the number is not shown twice.
		if(("").equals(textname)||textname==null){
			//显示电话
			textViewId_smpopup_name.setText(textnumber);
			//隐藏电话
			textViewId_smpopup_number.setVisibility(View.GONE);
		}

		callHuibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		callZhibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		callPutong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the popup before starting the call activity. ACTION_CALL dials directly,
				// which needs the CALL_PHONE permission.
				closePopupitemCall();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + textnumber));
				context.startActivity(intent);
			}
		});
		//设置显示
		belretroPopupitemDialogCall.setContentView(belretroPopupitemView);
		Window dialogWindow = belretroPopupitemDialogCall.getWindow();
		// These attributes are changed below and take effect only once setAttributes writes them
		// back.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		// 设置窗口宽度
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Makes the bottom sheet as wide as the default display.
		lp.width = wm.getDefaultDisplay().getWidth(); 
		dialogWindow.setAttributes(lp);
		
		belretroPopupitemDialogCall.show();

	}

	/**
	 * Safe to call before showPopupitemCall, because the null check skips dismissal then.
	 */
	public void closePopupitemCall(){
		if(belretroPopupitemDialogCall!=null){
			belretroPopupitemDialogCall.dismiss();
		}
	}
}
