/*
 * Two static helpers fetch the TelecomManager system service from the given context on every call
 * and ask it either to accept the ringing call or to end the current one.
 */
package com.belretro.zyxcallbackphone.help;

import android.content.Context;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

/**
 * Answers and ends calls through the platform's TelecomManager.
 */
public class PhoneUtils {
	/**
	 * 接听正在响铃的电话
	 */
	public static void autoAnswerPhone(Context context, TelephonyManager telephonyManager) {
		TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
		telecomManager.acceptRingingCall();
	}

	/**
	 * 挂断当前电话
	 */
	public static void endPhone(Context context, TelephonyManager telephonyManager) {
		TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
		telecomManager.endCall();
	}
}
