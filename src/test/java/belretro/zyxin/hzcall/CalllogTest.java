/*
 * Robolectric tests that seed the call log and one contact, launch the main screen through
 * Support.launchMain and drive the call log tab. They cover its per-number list, the keypad that
 * filters the list and swaps the tab bar for a call bar, the rows' links to calling and to
 * history, and the cap of 200 rows.
 */
package belretro.zyxin.hzcall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The call log tab, its keypad filter and call bar. */
@RunWith(RobolectricTestRunner.class)
public class CalllogTest {
	/**
	 * Base call time in milliseconds; each seeded call adds an offset to it, so the order of the
	 * calls is known.
	 */
	private static final long NOW = 1780000000000L;

	@Before
	public void setUp() throws Exception {
		Support.phone();
		Support.addContact("Anna", "13900000071");
	}

	@Test
	public void listsRecentCallsFiltersByKeypadAndOpensCalls() throws Exception {
		Support.addCall("13900000071", "Anna", CallLog.Calls.INCOMING_TYPE, NOW);
		Support.addCall("13900000072", "", CallLog.Calls.OUTGOING_TYPE, NOW + 1000);
		Support.addCall("13900000071", "Anna", CallLog.Calls.MISSED_TYPE, NOW + 2000);
		SmMainActivity main = Support.launchMain("13900000070");
		ListView list = (ListView) main.findViewById(R.id.listViewId_uxin_calllog_fragment);
		// The adapter may arrive after launch, so the test waits for it before counting.
		Support.waitFor(() -> list.getAdapter() != null);
		// Three calls from two numbers give two rows, so calls are grouped per number; the newest
		// call, the missed one at NOW + 2000, fills the first row.
		assertEquals(2, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("Anna 13900000071 未接来电", Support.text(newest, R.id.textViewId_uxin_calllog_fragment_name) + " "
				+ Support.text(newest, R.id.textViewId_uxin_calllog_fragment_phone) + " " + Support.text(newest, R.id.textViewId_uxin_calllog_fragment_type));
		// A number with no saved contact shows "陌生号码" (unknown number) where a name would be.
		View stranger = list.getAdapter().getView(1, null, list);
		assertEquals("陌生号码 已拨去电", Support.text(stranger, R.id.textViewId_uxin_calllog_fragment_name) + " "
				+ Support.text(stranger, R.id.textViewId_uxin_calllog_fragment_type));

		// Typing 7 then 2 leaves only numbers containing "72", which is only 13900000072, and
		// while digits are present the call bar replaces the tab bar.
		main.findViewById(R.id.imageButtonId_calllof_keys_07).performClick();
		main.findViewById(R.id.imageButtonId_calllof_keys_02).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.linearLayoutId_uxin_main_callphone).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.radioGroupId_uxin_main).getVisibility());
		main.findViewById(R.id.imageViewId_uxin_main_callphone).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(SmPhoneActivity.class.getName(), call.getComponent().getClassName());
		// The call bar dials the typed digits themselves, not the number of the row that matched.
		assertEquals("72", call.getStringExtra("uxin_contact_number"));
		// One delete leaves "7", which both numbers contain; the second empties the input and
		// brings back the tab bar.
		main.findViewById(R.id.imageButtonId_calllof_keys_delet).performClick();
		assertEquals(2, list.getAdapter().getCount());
		main.findViewById(R.id.imageButtonId_calllof_keys_delet).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.radioGroupId_uxin_main).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.linearLayoutId_uxin_main_callphone).getVisibility());

		main.findViewById(R.id.imageButtonId_uxin_calllog_fragment_close).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.linearLayoutId_calllof_keys).getVisibility());
		main.findViewById(R.id.linearLayoutId_calllof_keys_open).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.linearLayoutId_calllof_keys).getVisibility());

		// Tapping a row calls its number, while tapping the row's head picture opens that number's
		// history with uxin_type 1.
		list.performItemClick(newest, 0, 0);
		assertEquals(SmPhoneActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		newest.findViewById(R.id.imageViewId_uxin_calllog_fragment_head).performClick();
		Intent history = shadowOf(main).getNextStartedActivity();
		assertEquals(UXinCalllogActivity.class.getName(), history.getComponent().getClassName());
		assertEquals(1, history.getIntExtra("uxin_type", 0));
		assertEquals("13900000071", history.getStringExtra("uxin_phone"));

		// A call added after launch must reach the list without a relaunch.
		Support.addCall("13900000073", "", CallLog.Calls.INCOMING_TYPE, NOW + 3000);
		Support.waitFor(() -> list.getAdapter().getCount() == 3);
	}

	@Test
	public void keepsTheNewest200Calls() throws Exception {
		// Inserts 203 calls at NOW + i with number 13900100000 + i; only the newest 200 stay, so
		// row 0 is i = 202 (13900100202), row 199 is i = 3 (13900100003), and i = 0 to 2 are
		// dropped.
		ContentValues[] calls = new ContentValues[203];
		for (int i = 0; i < calls.length; i++) {
			calls[i] = new ContentValues();
			calls[i].put(CallLog.Calls.NUMBER, String.valueOf(13900100000L + i));
			calls[i].put(CallLog.Calls.DATE, NOW + i);
			calls[i].put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
		}
		RuntimeEnvironment.getApplication().getContentResolver().bulkInsert(CallLog.Calls.CONTENT_URI, calls);
		SmMainActivity main = Support.launchMain("13900000074");
		ListView list = (ListView) main.findViewById(R.id.listViewId_uxin_calllog_fragment);
		Support.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 200);
		// Rows are ContentValues keyed by belretroCallNUMBER.
		assertEquals("13900100202", ((ContentValues) list.getAdapter().getItem(0)).getAsString("belretroCallNUMBER"));
		assertEquals("13900100003", ((ContentValues) list.getAdapter().getItem(199)).getAsString("belretroCallNUMBER"));
	}
}
