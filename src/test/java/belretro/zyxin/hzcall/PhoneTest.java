/*
 * Drives SmPhoneActivity against the shared CallbackServer from Support.phone. Opening the screen
 * with a number shows the contact, starts the animation and tone, logs the call and sends a
 * callback request, and an incoming ring is then answered through telecom. A TelecomManager shadow
 * counts answers and hang-ups in static fields that setUp zeroes. A MediaPlayer create listener
 * collects every player so tests can inspect the tone. Failure cases change the saved password,
 * stop the server or redirect the login data, and each expects a toast and a finished screen.
 */
package belretro.zyxin.hzcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.CallLog;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretro.zyxcallbackphone.application.SmApplication;
import com.belretro.zyxcallbackphone.help.PhoneReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelecomManager;

import java.util.ArrayList;
import java.util.List;

import belretro.stubs.CallbackServer;

/** The call screen, its callback request and the answered callback. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneTest.CountingTelecomManager.class)
public class PhoneTest {
	/** Counts the calls that the telecom service answered and ended. */
	@Implements(TelecomManager.class)
	public static class CountingTelecomManager extends ShadowTelecomManager {
		/**
		 * Static, so every TelecomManager shadow in the sandbox adds to one total; setUp resets
		 * both before each test.
		 */
		static int answered;
		static int ended;

		@Implementation
		@Override
		protected void acceptRingingCall() {
			// Only counts; no ringing call is actually answered.
			answered++;
		}

		@Implementation
		@Override
		public boolean endCall() {
			// Counts and reports success without ending anything, which is what
			// receiverEndsTheCallThroughTelecom checks.
			ended++;
			return true;
		}
	}

	private CallbackServer server;
	/**
	 * Every MediaPlayer created during a test, in creation order; index 0 is the first player the
	 * screen creates.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void setUp() throws Exception {
		server = Support.phone();
		CountingTelecomManager.answered = 0;
		CountingTelecomManager.ended = 0;
		// Registered again for each test; the listener adds to this instance's list, so players
		// from earlier tests are not seen.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	private static SmPhoneActivity call(String number) {
		// setup() runs create, start and resume, so the call has begun before this returns.
		return Robolectric.buildActivity(SmPhoneActivity.class, new Intent().putExtra("uxin_contact_number", number)).setup().get();
	}

	private static void ring(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Sets the shadow call state before the broadcast so whatever handles it sees ringing;
		// idle then delivers it on the main looper.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		context.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void callWritesLogAsksForCallbackAndAnswersItOnce() throws Exception {
		Support.addContact("Anna", "13900000101");
		Support.launchMain("13900000100");
		SmPhoneActivity phone = call("13900000101");
		assertEquals("Anna", ((TextView) phone.findViewById(R.id.textViewId_sm_phone_name_ed)).getText().toString());
		assertTrue(((AnimationDrawable) ((ImageView) phone.findViewById(R.id.imageViewId_xm_phone_asdfgh)).getDrawable()).isRunning());
		assertTrue(players.get(0).isPlaying());
		try (Cursor log = phone.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null)) {
			log.moveToFirst();
			// The entry is expected as an incoming call, with the name taken from the contact
			// added above.
			assertEquals("13900000101 Anna " + CallLog.Calls.INCOMING_TYPE, log.getString(log.getColumnIndex(CallLog.Calls.NUMBER)) + " "
					+ log.getString(log.getColumnIndex(CallLog.Calls.CACHED_NAME)) + " " + log.getInt(log.getColumnIndex(CallLog.Calls.TYPE)));
		}
		// Requests are recorded as caller>callee, here the signed-in number followed by the
		// dialled one.
		Support.waitFor(() -> server.callsPlaced().contains("13900000100>13900000101"));
		// Lets the reply to the callback request arrive; the screen must still be open afterwards,
		// waiting for the callback.
		Support.settle();
		assertFalse(phone.isFinishing());

		ring(phone);
		// A second ringing broadcast must not answer again, so the count stays at 1.
		ring(phone);
		assertEquals(1, CountingTelecomManager.answered);
		phone.findViewById(R.id.buttonId_sm_phone_guaduan).performClick();
		assertTrue(phone.isFinishing());
	}

	@Test
	public void leavingTheScreenStopsTheToneAndCloses() throws Exception {
		Support.signIn("13900000102");
		SmPhoneActivity phone = Robolectric.buildActivity(SmPhoneActivity.class,
				new Intent().putExtra("uxin_contact_number", "13900000103")).setup().pause().get();
		assertFalse(players.get(0).isPlaying());
		assertTrue(phone.isFinishing());
	}

	@Test
	public void refusedUnansweredAndEmptyRepliesCloseTheScreen() throws Throwable {
		String pass = Support.signIn("13900000104");
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences(SmApplication.smUserdata, 0);
		// Appending a digit makes the saved password wrong, so the server refuses the callback
		// request; the right one is restored before the next case.
		prefs.edit().putString(SmApplication.smUserPass, pass + "0").commit();
		SmPhoneActivity refused = call("13900000105");
		Support.toast("呼叫失败");
		assertTrue(refused.isFinishing());
		prefs.edit().putString(SmApplication.smUserPass, pass).commit();

		// With the server stopped, the request gets no answer.
		Support.serverDown(() -> {
			SmPhoneActivity unanswered = call("13900000105");
			Support.toast("系统错误");
			assertTrue(unanswered.isFinishing());
		});

		CallbackServer silent = new CallbackServer(0, "", "");
		// Rewrites the saved login data so that its third field, the server base as
		// loginSavesReplyAndOpensMain shows, points at app_up.txt on a second server, which the
		// finally block stops.
		prefs.edit().putString(SmApplication.smUserLoginBackData, "1|13900000104|" + silent.getBase() + "/app_up.txt?").commit();
		try {
			SmPhoneActivity empty = call("13900000105");
			Support.toast("无返回值");
			assertTrue(empty.isFinishing());
		} finally {
			silent.stop();
		}
	}

	@Test
	public void receiverEndsTheCallThroughTelecom() {
		PhoneReceiver receiver = new PhoneReceiver();
		// A plain activity only supplies a context; the receiver gets it through onReceive before
		// setStopCALLPhone is called.
		Context context = Robolectric.setupActivity(Activity.class);
		receiver.onReceive(context, new Intent("android.intent.action.PHONE_STATE"));
		receiver.setStopCALLPhone();
		assertEquals(1, CountingTelecomManager.ended);
		// Ending the call must not also answer one.
		assertEquals(0, CountingTelecomManager.answered);
	}
}
