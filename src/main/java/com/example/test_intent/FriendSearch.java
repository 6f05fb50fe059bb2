/*
 * Shows the friend_header layout and finishes when its back view is clicked; that is the only view
 * it listens to, so onClick never checks which view fired.
 */
package com.example.test_intent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import belretro.zyxin.hzcall.R;

/**
 * 好友搜索界面：联系人页面的悬浮搜索按钮按名字打开它，返回按钮关闭它
 */
public class FriendSearch extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_header);
		findViewById(R.id.friend_center_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
