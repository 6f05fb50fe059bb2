/*
 * Runs the login, register and find-password screens against the local CallbackServer. Helpers
 * fill a screen's phone field, and the password for login, then click submit and return the
 * screen. Tests then wait with Support.toast for the reply's toast and check the saved settings,
 * the next started activity, or that the screen finished. Input checks that need no server are
 * asserted on the latest toast at once, without waiting. Most tests first register a number with
 * Support.signIn so the server knows it.
 */
package belretro.zyxin.hzcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.belretro.zyxcallbackphone.application.SmApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import belretro.stubs.CallbackServer;

/** Login, register and find password against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	private CallbackServer server;

	@Before
	public void setUp() throws Exception {
		// Starts or reuses the shared server and points the app's settings at it before any screen
		// opens.
		server = Support.phone();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	private static SmLoginActivity login(String phone, String pass) {
		// setupActivity runs the screen through resume, so its views exist before typing.
		SmLoginActivity login = Robolectric.setupActivity(SmLoginActivity.class);
		type(login, R.id.editTextId_sm_login_phone, phone);
		type(login, R.id.editTextId_sm_login_pass, pass);
		// Only sends the request; callers wait for the toast before checking its effect.
		login.findViewById(R.id.buttonId_sm_login_submit).performClick();
		return login;
	}

	private static Activity register(String phone) {
		SmEnrolluserActivity enroll = Robolectric.setupActivity(SmEnrolluserActivity.class);
		type(enroll, R.id.editTextId_sm_enrolluser_phone, phone);
		enroll.findViewById(R.id.buttonId_sm_enrolluser_submit).performClick();
		return enroll;
	}

	private static Activity findPass(String phone) {
		SmFindpassActivity find = Robolectric.setupActivity(SmFindpassActivity.class);
		type(find, R.id.editTextId_sm_findpass_phone, phone);
		find.findViewById(R.id.buttonId_sm_findpass_submit).performClick();
		return find;
	}

	@Test
	public void registerGivesPasswordAndCloses() throws Exception {
		Activity enroll = register("13900000031");
		Support.toast("注册成功,请留意稍后的系统语音密码");
		assertTrue(enroll.isFinishing());
		// The server holds a password for the number once registration has succeeded.
		assertNotNull(server.passwordOf("13900000031"));
	}

	@Test
	public void loginSavesReplyAndOpensMain() throws Exception {
		register("13900000032");
		// register does not wait for the reply, so this polls until the server has the password.
		Support.waitFor(() -> server.passwordOf("13900000032") != null);
		String pass = server.passwordOf("13900000032");
		SmLoginActivity login = login("13900000032", pass);
		Support.toast("登陆成功");
		SharedPreferences prefs = login.getSharedPreferences(SmApplication.smUserdata, 0);
		assertEquals(pass, prefs.getString(SmApplication.smUserPass, ""));
		// The stored reply has the form 1|number|server base, the same form Support.signIn saves.
		assertEquals("1|13900000032|" + server.getBase(), prefs.getString(SmApplication.smUserLoginBackData, ""));
		assertEquals(SmMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void findPasswordSucceedsAndCloses() throws Exception {
		Support.signIn("13900000033");
		Activity find = findPass("13900000033");
		Support.toast("找回成功,请留意稍后的系统语音密码");
		assertTrue(find.isFinishing());
	}

	@Test
	public void loginRefusesWrongPasswordUnknownNumberAndBadInput() throws Exception {
		Support.signIn("13900000034");
		login("13900000034", "wrong1");
		Support.toast("登录失败(密码错误)");
		// Each Volley queue starts network threads that never stop, so an equal count after the
		// next login shows that it made no new queue.
		long dispatchers = Support.dispatchers();
		login("13900000035", "12345");
		Support.toast("登录失败(未注册)");
		assertEquals(dispatchers, Support.dispatchers());
		// Ten digits are rejected on the screen, so the toast is already there without waiting.
		login("1390000003", "12345");
		assertEquals("无效手机号", ShadowToast.getTextOfLatestToast());
		// Four characters are below the five-to-eleven range that the toast names, and no activity
		// may start.
		SmLoginActivity tooShort = login("13900000034", "1234");
		assertEquals("请输入大于等于5，小于等于11位数的密码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(tooShort).getNextStartedActivity());
	}

	@Test
	public void registerRefusesKnownAndMalformedNumbers() throws Exception {
		Support.signIn("13900000036");
		register("13900000036");
		Support.toast("手机号码已存在");
		register("1390000003a");
		Support.toast("手机号码有误");
		// Ten digits again, rejected on the screen.
		register("1390000003");
		assertEquals("无效手机号", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void findPasswordFailsForUnknownOrBadNumber() throws Exception {
		findPass("13900000037");
		Support.toast("找回失败");
		// A number rejected on the screen leaves that screen open.
		Activity find = findPass("1390000003");
		assertEquals("无效手机号", ShadowToast.getTextOfLatestToast());
		assertFalse(find.isFinishing());
	}

	@Test
	public void serverThatDoesNotAnswerIsSystemError() throws Throwable {
		Support.serverDown(() -> {
			login("13900000038", "12345");
			Support.toast("系统错误");
			// Clears the toast so the next wait cannot pass on the same text left by the previous
			// screen.
			ShadowToast.reset();
			register("13900000038");
			Support.toast("系统错误");
			ShadowToast.reset();
			findPass("13900000038");
			Support.toast("系统错误");
		});
	}

	@Test
	public void clearIconsBackAndLinks() {
		// The login request is sent but never waited on; only the views are checked.
		SmLoginActivity login = login("13900000039", "12345");
		login.findViewById(R.id.imageViewId_sm_login_phone_delete).performClick();
		login.findViewById(R.id.imageViewId_sm_login_pass_delete).performClick();
		assertEquals("", text(login, R.id.editTextId_sm_login_phone) + text(login, R.id.editTextId_sm_login_pass));
		login.findViewById(R.id.textViewId_sm_login_enrolluser).performClick();
		assertEquals(SmEnrolluserActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		login.findViewById(R.id.textViewId_sm_login_findpass).performClick();
		assertEquals(SmFindpassActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		// A three-digit number fails on the screen, leaving it open for the clear icon and the
		// back row.
		Activity enroll = register("139");
		enroll.findViewById(R.id.imageViewId_sm_enrolluser_phone_delete).performClick();
		assertEquals("", text(enroll, R.id.editTextId_sm_enrolluser_phone));
		enroll.findViewById(R.id.linearLayoutId_sm_enrolluser_return).performClick();
		assertTrue(enroll.isFinishing());

		Activity find = findPass("139");
		find.findViewById(R.id.imageViewId_sm_findpass_phone_delete).performClick();
		assertEquals("", text(find, R.id.editTextId_sm_findpass_phone));
		find.findViewById(R.id.linearLayoutId_sm_findpass_return).performClick();
		assertTrue(find.isFinishing());
	}
}
