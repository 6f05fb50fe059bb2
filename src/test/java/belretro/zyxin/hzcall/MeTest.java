/*
 * Robolectric tests of the me tab and the screens it opens, run against the CallbackServer that
 * Support.phone() returns. They cover the balance and the banner that turns its own pages, logout,
 * and changing the password on the server before signing in and calling with it. They also cover a
 * recharge with a card registered on the server, and the refusals for bad input, wrong credentials
 * and no network. submit() is the shared driver that fills a screen's fields and presses its
 * submit view.
 */
package belretro.zyxin.hzcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.belretro.zyxcallbackphone.application.SmApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import belretro.stubs.CallbackServer;

/** The me tab, change password and recharge. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
	/**
	 * The server from setUp, used to register cards, read stored passwords and see the callbacks
	 * placed.
	 */
	private CallbackServer server;

	@Before
	public void setUp() throws Exception {
		server = Support.phone();
		Support.addContact("Anna", "13900000001");
	}

	private SmMainActivity meTab(String num) throws Exception {
		SmMainActivity main = Support.launchMain(num);
		main.findViewById(R.id.radioId_sm_other).performClick();
		// Runs the tab switch so that the me tab's views exist when this returns.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static SharedPreferences prefs(Activity activity) {
		return activity.getSharedPreferences(SmApplication.smUserdata, 0);
	}

	/**
	 * Values are matched to fields by position, so values must hold at least as many entries as
	 * fields.
	 */
	private static <T extends Activity> T submit(Class<T> screen, int submitId, int[] fields, String... values) {
		T activity = Robolectric.setupActivity(screen);
		for (int i = 0; i < fields.length; i++) {
			((EditText) activity.findViewById(fields[i])).setText(values[i]);
		}
		activity.findViewById(submitId).performClick();
		return activity;
	}

	private static UXinFindpassedActivity changePassword(String newPass) {
		// The screen reads only the new password from its one field; the old one comes from the
		// saved preferences, which the wrong-password test relies on.
		return submit(UXinFindpassedActivity.class, R.id.imageViewId_uxin_findpass_submited,
				new int[] { R.id.editTextId_uxin_findpass_phoneed }, newPass);
	}

	private static UXinReloadedActivity recharge(String card, String cardPass) {
		return submit(UXinReloadedActivity.class, R.id.imageViewId_uxin_reloaded_submit,
				new int[] { R.id.editTextId_uxin_reloaded_phone, R.id.editTextId_uxin_reloaded_pass }, card, cardPass);
	}

	@Test
	public void showsBalanceAdvancesBannerAndOpensItsScreens() throws Exception {
		Support.signIn("13900000111");
		// A card worth 30 is charged through the server's fill_new.php before the tab opens, so
		// the tab must show 30 left and 0 used.
		server.addCard("8801", "4321", 30);
		Support.get(server.getBase() + "/jiekou/fill_new.php?num=13900000111&cardnum=8801&cardpwd=4321");
		SmMainActivity main = meTab("13900000111");
		TextView left = (TextView) main.findViewById(R.id.textViewId_uxin_person_surplustime);
		Support.waitFor(() -> "30".equals(left.getText().toString()));
		assertEquals("0", ((TextView) main.findViewById(R.id.textView_uxin_person_usedtime)).getText().toString());

		ViewPager banner = (ViewPager) main.findViewById(R.id.viewPagerId_uxin_find_fragment);
		int page = banner.getCurrentItem();
		// The banner advances one page per 3000 ms on the main looper.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(page + 1, banner.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(page + 2, banner.getCurrentItem());

		// Help shares plain text through a chooser.
		main.findViewById(R.id.linearLayoutId_uxin_person_help).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND + " text/plain", share.getAction() + " " + share.getType());
		main.findViewById(R.id.linearLayoutId_uxin_person_findpassed).performClick();
		assertEquals(UXinFindpassedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.imageViewId_uxin_person_reload).performClick();
		assertEquals(UXinReloadedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logoutAsksAndClearsThePassword() throws Exception {
		SmMainActivity main = meTab("13900000112");
		// Logout asks first: no keeps the activity, while yes sets the saved password to "" and
		// finishes main.
		main.findViewById(R.id.linearLayoutId_uxin_person_unbind).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.buttonId_uxin_popupitem_tishi_tc_no).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
		main.findViewById(R.id.linearLayoutId_uxin_person_unbind).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonId_uxin_popupitem_tishi_tc_yes).performClick();
		assertEquals("", prefs(main).getString(SmApplication.smUserPass, null));
		assertTrue(main.isFinishing());
	}

	@Test
	public void changesThePasswordOnTheServerThenSignsInAndCallsWithIt() throws Exception {
		Support.signIn("13900000113");
		// The password holds & and #, so it arrives intact only if the request URL-encodes it; the
		// value stored on the server is compared exactly.
		UXinFindpassedActivity change = changePassword("65&4#21");
		// A dialog stays up until the "修改成功" (changed) toast, then closes, and the new password is
		// both on the server and in preferences.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Support.toast("修改成功");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("65&4#21", server.passwordOf("13900000113"));
		assertEquals("65&4#21", prefs(change).getString(SmApplication.smUserPass, ""));
		assertTrue(change.isFinishing());

		// Signing in with the new password must succeed, and a call then reaches the server as
		// caller>callee.
		submit(SmLoginActivity.class, R.id.buttonId_sm_login_submit,
				new int[] { R.id.editTextId_sm_login_phone, R.id.editTextId_sm_login_pass }, "13900000113", "65&4#21");
		Support.toast("登陆成功");
		Robolectric.buildActivity(SmPhoneActivity.class, new Intent().putExtra("uxin_contact_number", "13900000001")).setup();
		Support.waitFor(() -> server.callsPlaced().contains("13900000113>13900000001"));
	}

	@Test
	public void passwordChangeRefusesWrongOldPasswordEmptyFieldAndNoNetwork() throws Exception {
		String pass = Support.signIn("13900000114");
		UXinFindpassedActivity change = changePassword("");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		// Saving a wrong old password (pass + "0") gives "修改失败" (change failed), and the server
		// keeps the original password.
		prefs(change).edit().putString(SmApplication.smUserPass, pass + "0").commit();
		changePassword("654321");
		Support.toast("修改失败");
		assertEquals(pass, server.passwordOf("13900000114"));
		ConnectivityManager connectivity = (ConnectivityManager) change.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// With no network the change stops at the "网络不可用" toast.
		changePassword("654321");
		assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rechargesWithACardTheTestRegistered() throws Exception {
		Support.signIn("13900000115");
		server.addCard("8802", "56&78", 60);
		// Card 8802 is worth 60 and has & in its password; success toasts "充值成功" (recharged),
		// finishes the screen, and balance1.php then answers "0|60|0".
		UXinReloadedActivity reload = recharge("8802", "56&78");
		Support.toast("充值成功");
		assertTrue(reload.isFinishing());
		assertEquals("0|60|0", Support.get(server.getBase() + "/ivr/jiekou/balance1.php?num=13900000115"));
	}

	@Test
	public void rechargeRefusesUnknownCardUnknownUserAndEmptyFields() throws Exception {
		Support.signIn("13900000116");
		recharge("8803", "0000");
		Support.toast("充值失败(卡号或卡密有误)");
		// Reads Support.dispatchers() after the first refused recharge; the empty-field and
		// unregistered-user submits that follow must leave the value unchanged.
		long dispatchers = Support.dispatchers();
		UXinReloadedActivity reload = recharge("", "0000");
		// An empty card number or card password is refused with a toast that names the field.
		assertEquals("请确认的卡号是否有误", ShadowToast.getTextOfLatestToast());
		recharge("8803", "");
		assertEquals("请确认的卡密是否有误", ShadowToast.getTextOfLatestToast());
		// Switching the saved phone to a number that never signed in gives "用户未注册" (user not
		// registered).
		prefs(reload).edit().putString(SmApplication.smUserPhone, "13900000117").commit();
		recharge("8803", "0000");
		Support.toast("充值失败(用户未注册)");
		assertEquals(dispatchers, Support.dispatchers());
	}

	@Test
	public void meTabWithoutNetworkToasts() throws Exception {
		Support.signIn("13900000118");
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		SmMainActivity main = Robolectric.setupActivity(SmMainActivity.class);
		// Launching without network already shows a toast, so toasts are cleared here and the
		// assertion sees only the one from opening the me tab.
		ShadowToast.reset();
		main.findViewById(R.id.radioId_sm_other).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
	}
}
