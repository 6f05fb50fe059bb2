/*
 * Robolectric tests of the contacts tab. setUp seeds three contacts, launches main, waits for its
 * callback lines and then opens the tab. names() renders the list as header-tagged names, and
 * touchLetterBar sends one touch to the centre of a letter's slot on the letter bar. The tests
 * cover sorting, search, the letter overlay, the intents from rows and buttons, removal of the
 * overlay when a main closes, and reloading when contacts change.
 */
package belretro.zyxin.hzcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belretro.zyxcallbackphone.application.SmApplication;
import com.belretro.zyxcallbackphone.help.UXinContactBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The contacts tab with its letter headers, search, letter bar and actions. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	private SmMainActivity main;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		Support.phone();
		Support.addContact("Anna", "13900000081");
		Support.addContact("Bob", "13900000082");
		Support.addContact("Amy", "13900000083");
		main = Support.launchMain("13900000080");
		// the callback lines that main writes come in before the tab, which lists the contacts cached at start
		Support.waitFor(() -> main.getSharedPreferences(SmApplication.smUserdata, 0).getInt("zyxZhuanxian", 0) == 2);
		main.findViewById(R.id.radioId_sm_contacts).performClick();
		// Runs the pending fragment transaction so the tab's list exists before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		list = (ListView) main.findViewById(R.id.listViewId_sm_contacts_fragment);
	}

	private String names() {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView tag = (TextView) row.findViewById(R.id.pb_item_LetterTag);
			// A row adds "A:Amy" when its header shows and "Anna" when the header is hidden, so
			// the three rows give "A:Amy Anna B:Bob".
			names.append(tag.getVisibility() == View.VISIBLE ? tag.getText() + ":" : "")
					.append(((TextView) row.findViewById(R.id.contacts_name)).getText()).append(' ');
		}
		return names.toString().trim();
	}

	private void touchLetterBar(int action, int letter) {
		View bar = main.findViewById(R.id.my_list_view);
		// Letter 2 lands at 2.5 / 27 of the bar's height, which MyLetterListView turns back into
		// slot 2, "B"; the x of 5 is only passed on to the listener.
		float y = bar.getHeight() * (letter + 0.5f) / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, y, 0));
	}

	@Test
	public void listsWithLetterHeadersSearchesJumpsAndOpensHistory() throws Exception {
		// Amy sorts before Anna, and only the first row of each letter shows its header.
		assertEquals("A:Amy Anna B:Bob", names());

		EditText search = (EditText) main.findViewById(R.id.editTextId_sm_contacts_fragment_sousuo);
		search.setText("Anna");
		assertEquals("A:Anna", names());
		// Besides whole names, search matches a fragment of a number and ignores letter case.
		search.setText("082");
		assertEquals("B:Bob", names());
		search.setText("amy");
		assertEquals("A:Amy", names());
		search.setText("");

		// The letter overlay is found as the last TextView that the activity added to the window
		// manager.
		ShadowWindowManagerImpl windows = Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE));
		TextView overlay = null;
		for (View view : windows.getViews()) {
			if (view instanceof TextView) {
				overlay = (TextView) view;
			}
		}
		touchLetterBar(MotionEvent.ACTION_DOWN, 2);
		assertEquals("B", overlay.getText().toString());
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// Touching B shows the overlay with "B" and selects row 2, the first B row.
		assertEquals(2, list.getSelectedItemPosition());
		touchLetterBar(MotionEvent.ACTION_UP, 2);
		assertEquals(View.GONE, overlay.getVisibility());

		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Intent history = shadowOf(main).getNextStartedActivity();
		assertEquals(UXinCalllogActivity.class.getName(), history.getComponent().getClassName());
		// From the contacts list the history screen opens with uxin_type 2, whereas the call log
		// opens it with 1.
		assertEquals("Bob 13900000082 2", history.getStringExtra("uxin_name") + " " + history.getStringExtra("uxin_phone")
				+ " " + history.getIntExtra("uxin_type", 0));

		main.findViewById(R.id.linearLayoutId_sm_contacts_fragment_add).performClick();
		Intent add = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT + " content://com.android.contacts/contacts", add.getAction() + " " + add.getDataString());
		main.findViewById(R.id.sb_kf).performClick();
		Intent service = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:01000000000", service.getAction() + " " + service.getDataString());
	}

	@Test
	public void closedMainTakesItsFloatingWindowsAlong() {
		ShadowWindowManagerImpl windows = Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE));
		// Counts the window views while this main's overlay is up; a second main opens its
		// contacts tab, which adds one more, and once that main is destroyed the count must be
		// back to this value.
		int open = windows.getViews().size();
		ActivityController<SmMainActivity> other = Robolectric.buildActivity(SmMainActivity.class).setup();
		other.get().findViewById(R.id.radioId_sm_contacts).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		other.pause().stop().destroy();
		assertEquals(open, windows.getViews().size());
	}

	@Test
	public void reloadsWhenContactsChangeAndCachesTheNewList() throws Exception {
		// The contact is added after launch, so the list must reload on the change, and the
		// application's cached list must hold the new entry too.
		Support.addContact("Carl", "13900000084");
		Support.waitFor(() -> names().contains("C:Carl"));
		boolean cached = false;
		for (UXinContactBean bean : ((SmApplication) main.getApplication()).getSmContactsDatasContentValues()) {
			cached |= "Carl".equals(bean.getDisplayName());
		}
		assertTrue(cached);
	}
}
