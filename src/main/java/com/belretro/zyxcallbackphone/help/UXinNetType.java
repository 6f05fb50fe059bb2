/*
 * Reports whether the device has a connected active network, and answers false when
 * ConnectivityManager has no active network at all.
 */
package com.belretro.zyxcallbackphone.help;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UXinNetType {
	/**
	 * 当前是否有可用的网络连接
	 */
	public boolean isNetworkConnected(Context context) {
		ConnectivityManager uxinConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo uxinNetworkInfo = uxinConnectivityManager.getActiveNetworkInfo();
		return uxinNetworkInfo != null && uxinNetworkInfo.isConnected();
	}
}
