/*
 * Exercises UXinPopupdialogs on a bare activity. The progress dialog shows its text and closes.
 * The call dialog shows the name and number and hides the number line when no name is given, and
 * its plain call button dismisses it and starts an ACTION_CALL intent. Each shown dialog is read
 * back with ShadowDialog.getLatestDialog.
 */
package belretro.zyxin.hzcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belretro.zyxcallbackphone.help.UXinPopupdialogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The progress dialog and the call dialog. */
@RunWith(RobolectricTestRunner.class)
public class PopupdialogsTest {
	/**
	 * JUnit makes a new test instance per test, so each test gets a fresh activity and dialogs
	 * object.
	 */
	private final Activity activity = Robolectric.setupActivity(Activity.class);
	private final UXinPopupdialogs dialogs = new UXinPopupdialogs();

	/**
	 * Reads a TextView's text from the dialog's own layout.
	 */
	private String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void progressDialogShowsItsTextAndCloses() {
		dialogs.showPopupitem(activity, "正在修改中...");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("正在修改中...", text(dialog, R.id.textViewId_popupitem_text));
		dialogs.closePopupitem();
		// closePopupitem closes the dialog that showPopupitem opened on the same object.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void callDialogShowsNameAndNumberAndPlacesPlainCall() {
		dialogs.showPopupitemCall(activity, "Anna", "13900000001");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Anna", text(dialog, R.id.textViewId_uxin_popupitem_call_name));
		assertEquals("13900000001", text(dialog, R.id.textViewId_uxin_popupitem_call_number));
		dialog.findViewById(R.id.buttonId_uxin_popupitem_call_putong).performClick();
		assertFalse(dialog.isShowing());
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number goes into a tel: URI unchanged.
		assertEquals("tel:13900000001", call.getDataString());
	}

	@Test
	public void callDialogWithoutNameShowsNumberAlone() {
		dialogs.showPopupitemCall(activity, "", "13900000001");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// With an empty name, the number moves into the name field and the number field is GONE.
		assertEquals("13900000001", text(dialog, R.id.textViewId_uxin_popupitem_call_name));
		assertEquals(View.GONE, dialog.findViewById(R.id.textViewId_uxin_popupitem_call_number).getVisibility());
	}
}
