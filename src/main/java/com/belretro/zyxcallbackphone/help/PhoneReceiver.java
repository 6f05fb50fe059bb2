/*
 * Auto-answers an incoming call. On each phone-state broadcast, onReceive reads the call state.
 * When the phone is ringing, it sends a message to its own handler, and the handler answers
 * through PhoneUtils. setStopCALLPhone hangs up using the context and telephony manager that
 * onReceive stored.
 */
package com.belretro.zyxcallbackphone.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

public class PhoneReceiver extends BroadcastReceiver {
	private static int previousMuteMode = -1;
	/**
	 * Runs the answer step at most once per receiver instance, because count stays at 1 after the
	 * first answer. An exception from PhoneUtils is printed and swallowed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				if (count == 0) {
					// 接听电话
					PhoneUtils.autoAnswerPhone(mContext,mTelephonyManager);
					count++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	private Context mContext = null;
	private TelephonyManager mTelephonyManager = null;
	/**
	 * Count of answers made by this instance; the handler acts only while it is 0.
	 */
	private int count = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.mContext = context;
		mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		int callState = mTelephonyManager.getCallState();
		switch (callState) {
		case TelephonyManager.CALL_STATE_IDLE: //来电挂断状态


			break;
		case TelephonyManager.CALL_STATE_RINGING: //来电状态
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// -1 means no ringer mode is saved. The mode is saved and silenced, then written back
			// and the marker reset within the same pass, so each ringing broadcast starts afresh.
			if (previousMuteMode == -1) {
				previousMuteMode = audioManager.getRingerMode();
				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

			}
			audioManager.setRingerMode(previousMuteMode);
			previousMuteMode = -1;
			//接电话
			android.os.Message message=handler.obtainMessage();
			message.obj="33";
			handler.sendMessage(message);
			break;

		default:
			break;
		}
	}
	/**
	 * Needs onReceive to have run first; before that, both arguments passed to PhoneUtils are
	 * null.
	 */
	public void setStopCALLPhone(){
		PhoneUtils.endPhone(mContext, mTelephonyManager);
	}


}
