/*
 * Robolectric tests of the main screen: switching among its three tabs, the two callback line
 * entries it writes into the address book under the app name plus "专线", and the no-network toast.
 * They also check that those entries are written only once and again on a later launch after a
 * refused write, the fragment count after recreation, and the update dialog when a CallbackServer
 * reports a newer version. lineNumbers() counts the entries and shown() returns the one visible
 * fragment.
 */
package belretro.zyxin.hzcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.belretro.zyxcallbackphone.fragment.SmCalllogsFragment;
import com.belretro.zyxcallbackphone.fragment.SmContactsFragment;
import com.belretro.zyxcallbackphone.fragment.SmOtherFragment;
import com.belretro.zyxcallbackphone.help.SmNetWorkUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import belretro.stubs.CallbackServer;

/** The main screen's tabs, the callback lines in the address book and the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Before
	public void setUp() throws Exception {
		Support.phone();
		Support.addContact("Anna", "13900000001");
	}

	private static int lineNumbers() {
		try (Cursor lines = RuntimeEnvironment.getApplication().getContentResolver().query(Phone.CONTENT_URI, null,
				Phone.DISPLAY_NAME + " = ?", new String[] { SmNetWorkUrl.getSmNetWorkUrl().getSmAppname() + "专线" }, null)) {
			return lines.getCount();
		}
	}

	private static Fragment shown(SmMainActivity main) {
		// Commits pending fragment transactions so that visibility reflects the last tab click.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment shown = null;
		for (Fragment fragment : main.getFragmentManager().getFragments()) {
			if (fragment.isVisible()) {
				// Fails if more than one fragment is visible at the same time.
				assertNull(shown);
				shown = fragment;
			}
		}
		return shown;
	}

	@Test
	public void tabsSwitchAndCallbackLinesAreWrittenOnce() throws Exception {
		SmMainActivity main = Support.launchMain("13900000061");
		assertTrue(shown(main) instanceof SmCalllogsFragment);
		main.findViewById(R.id.radioId_sm_contacts).performClick();
		assertTrue(shown(main) instanceof SmContactsFragment);
		main.findViewById(R.id.radioId_sm_other).performClick();
		assertTrue(shown(main) instanceof SmOtherFragment);
		main.findViewById(R.id.radioId_sm_calllogs).performClick();
		assertTrue(shown(main) instanceof SmCalllogsFragment);
		// The lines may arrive after launch, so the test polls until both exist.
		Support.waitFor(() -> lineNumbers() == 2);

		// A second launch with the same number must not add more lines.
		Support.launchMain("13900000061");
		Support.settle();
		assertEquals(2, lineNumbers());
	}

	@Test
	public void callbackLinesRefusedByTheAddressBookAreWrittenOnTheNextLaunch() throws Exception {
		// With WRITE_CONTACTS denied no line is written, and the next launch after the grant still
		// writes both.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_CONTACTS);
		Support.launchMain("13900000064");
		Support.settle();
		assertEquals(0, lineNumbers());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
		Support.launchMain("13900000064");
		Support.waitFor(() -> lineNumbers() == 2);
	}

	@Test
	public void recreatedMainKeepsOneFragmentEachTab() throws Exception {
		Support.signIn("13900000065");
		ActivityController<SmMainActivity> main = Robolectric.buildActivity(SmMainActivity.class).setup();
		main.get().findViewById(R.id.radioId_sm_contacts).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After recreate the calllog tab shows again, and the manager holds exactly the two
		// fragments opened so far, so restored fragments are not added a second time.
		main.recreate();
		assertTrue(shown(main.get()) instanceof SmCalllogsFragment);
		assertEquals(2, main.get().getFragmentManager().getFragments().size());
	}

	@Test
	public void withoutNetworkItToastsAndWritesNoLines() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, main toasts "网络不可用" (network unavailable) and writes no lines.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Support.launchMain("13900000062");
		assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
		Support.settle();
		assertEquals(0, lineNumbers());
	}

	@Test
	public void newerServerVersionOffersUpdate() throws Exception {
		// A CallbackServer reporting version "2.0"; sm.upapp points at its app_up.txt during the
		// launch only, and the finally block restores the property and stops the server.
		CallbackServer newer = new CallbackServer(0, "2.0", "");
		String upapp = System.getProperty("sm.upapp");
		System.setProperty("sm.upapp", newer.getBase() + "/app_up.txt");
		SmMainActivity main;
		try {
			main = Support.launchMain("13900000063");
		} finally {
			System.setProperty("sm.upapp", upapp);
			newer.stop();
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The update button closes the dialog and starts an ACTION_VIEW intent on the download
		// address from SmNetWorkUrl.
		dialog.findViewById(R.id.button2_gengxin).performClick();
		assertFalse(dialog.isShowing());
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(SmNetWorkUrl.getSmNetWorkUrl().getSmUpapp(), download.getDataString());

		// A later main still shows the update dialog, and cancel only closes it.
		Robolectric.setupActivity(SmMainActivity.class);
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.button1_quxiao).performClick();
		assertFalse(dialog.isShowing());
	}
}
