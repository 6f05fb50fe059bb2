/*
 * Robolectric tests of UXinCalllogActivity, which open() starts with the name, phone and uxin_type
 * extras. One test walks the calls tab, which lists calls oldest first and whose delete dialog
 * removes the call from the call log, and then the numbers tab, which lists every number of the
 * contact with call and SMS buttons. The other test checks the two empty states, which differ by
 * uxin_type.
 */
package belretro.zyxin.hzcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A contact's history, its two tabs and the delete dialog. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	/**
	 * Call time in milliseconds; the second call comes one minute later.
	 */
	private static final long THEN = 1780000000000L;

	@Before
	public void setUp() throws Exception {
		Support.phone();
		// One contact with two numbers, so the numbers tab has two rows.
		Support.addContact("Anna", "13900000091", "13900000092");
	}

	private static UXinCalllogActivity open(String name, String phone, int type) {
		Intent intent = new Intent().putExtra("uxin_name", name).putExtra("uxin_phone", phone).putExtra("uxin_type", type);
		// setup() runs the screen through create, start and resume, so its list is already filled
		// when this returns.
		return Robolectric.buildActivity(UXinCalllogActivity.class, intent).setup().get();
	}

	@Test
	public void listsCallsDeletesOneAndListsNumbersWithCallAndInvite() throws Exception {
		Support.addCall("13900000091", "Anna", CallLog.Calls.INCOMING_TYPE, THEN);
		Support.addCall("13900000091", "Anna", CallLog.Calls.OUTGOING_TYPE, THEN + 60000);
		UXinCalllogActivity history = open("Anna", "13900000091", 1);
		ListView list = (ListView) history.findViewById(R.id.listViewId_uxin_calllog);
		assertEquals(2, list.getAdapter().getCount());
		// Here row 0 is the older call, the reverse of the main call log's order.
		View oldest = list.getAdapter().getView(0, null, list);
		// The type reads "已接来电" (answered incoming call), and the time is split across two views,
		// date and clock, formatted in the default time zone.
		assertEquals("已接来电 " + new SimpleDateFormat("yyyy-MM-dd HH-mm").format(new Date(THEN)),
				Support.text(oldest, R.id.textViewId_calllog_type_01) + " " + Support.text(oldest, R.id.textViewId_calllog_time_01_01)
						+ " " + Support.text(oldest, R.id.textViewId_calllog_time_01_02));

		list.performItemClick(oldest, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Cancel closes the dialog; a second tap reopens it for the delete button.
		dialog.findViewById(R.id.buttonId_uxin_popupitem_calllog_quxiao).performClick();
		assertFalse(dialog.isShowing());
		list.performItemClick(oldest, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonId_uxin_popupitem_calllog_shanchu).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("已拨去电", Support.text(list.getAdapter().getView(0, null, list), R.id.textViewId_calllog_type_01));
		// The delete must also reach the call log provider, which is left with one row.
		try (Cursor calls = history.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null)) {
			assertEquals(1, calls.getCount());
		}

		// Switching to the numbers tab shows its indicator image and lists the contact's two
		// numbers.
		history.findViewById(R.id.textViewId_uxin_calllog_02).performClick();
		assertEquals(View.VISIBLE, history.findViewById(R.id.imageViewId_uxin_calllog_02).getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		View number = list.getAdapter().getView(1, null, list);
		assertEquals("13900000092", Support.text(number, R.id.textViewId_calllog_02_phone));
		list.performItemClick(number, 1, 1);
		// Tapping a number row opens no dialog, so the latest dialog is still the closed delete
		// dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		number.findViewById(R.id.imageViewId_uxin_calllog_callphone_belretro).performClick();
		Intent call = shadowOf(history).getNextStartedActivity();
		assertEquals(SmPhoneActivity.class.getName() + " 13900000092",
				call.getComponent().getClassName() + " " + call.getStringExtra("uxin_contact_number"));
		number.findViewById(R.id.imageViewId_uxin_calllog_sms_belretro).performClick();
		Intent sms = shadowOf(history).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO + " smsto:13900000092", sms.getAction() + " " + sms.getDataString());
	}

	@Test
	public void emptyHistoryOffersToAddOrToCall() {
		// uxin_type 1 with no calls shows the add-contact prompt ("this number is not your
		// contact", "go and add them"), and its button starts ACTION_INSERT.
		UXinCalllogActivity stranger = open("陌生号码", "13900000093", 1);
		assertEquals(View.VISIBLE, stranger.findViewById(R.id.empty).getVisibility());
		Button submit = (Button) stranger.findViewById(R.id.empty_submit);
		assertEquals("此号码不是您的联系人 前往添加TA", Support.text(stranger.getWindow().getDecorView(), R.id.empty_text) + " " + submit.getText());
		submit.performClick();
		assertEquals(Intent.ACTION_INSERT, shadowOf(stranger).getNextStartedActivity().getAction());

		// uxin_type 2 with no calls prompts a call instead ("it has been a long time", "call
		// them"), and its button starts SmPhoneActivity with that number.
		UXinCalllogActivity quiet = open("Bob", "13900000094", 2);
		submit = (Button) quiet.findViewById(R.id.empty_submit);
		assertEquals("好久没有联系了 打电话给TA", Support.text(quiet.getWindow().getDecorView(), R.id.empty_text) + " " + submit.getText());
		submit.performClick();
		Intent call = shadowOf(quiet).getNextStartedActivity();
		assertEquals(SmPhoneActivity.class.getName() + " 13900000094",
				call.getComponent().getClassName() + " " + call.getStringExtra("uxin_contact_number"));
	}
}
