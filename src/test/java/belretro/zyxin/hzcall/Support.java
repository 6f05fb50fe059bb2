package belretro.zyxin.hzcall;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.os.Looper;

import com.belretro.zyxcallbackphone.application.SmApplication;

import org.junit.function.ThrowingRunnable;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import belretro.stubs.CallbackServer;
import belretro.stubs.Phone;

/** Shared set-up: the phone and server stand-ins, the settings that point at them, and waiting. */
class Support {
	static CallbackServer server;

	/** Installs the phone and, once a sandbox, starts the server stand-in and points the settings at it. */
	static CallbackServer phone() throws IOException {
		if (server == null) {
			server = new CallbackServer(0, "1.0", "02000000001,02000000002");
			System.setProperty("sm.server", server.getBase());
			System.setProperty("sm.upapp", server.getBase() + "/app_up.txt");
		}
		Phone.install(RuntimeEnvironment.getApplication());
		return server;
	}

	/** A callback server that does not answer while the action runs; a fresh one takes its port after. */
	static void serverDown(ThrowingRunnable action) throws Throwable {
		int port = Integer.parseInt(server.getBase().replaceAll(".*:", ""));
		server.stop();
		try {
			action.run();
		} finally {
			server = new CallbackServer(port, "1.0", "02000000001,02000000002");
		}
	}

	/** Waits until the latest toast says the text. */
	static void toast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Runs the main looper while background work (Volley, AsyncTask) goes on, until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Adds a contact as the phone's own address book would hold it. */
	static void addContact(String name, String number) {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri raw = resolver.insert(Uri.parse("content://com.android.contacts/raw_contacts"), new ContentValues());
		ContentValues values = new ContentValues();
		values.put("raw_contact_id", ContentUris.parseId(raw));
		values.put("mimetype", "vnd.android.cursor.item/name");
		values.put("data1", name);
		resolver.insert(ContactsContract.Data.CONTENT_URI, values);
		values.put("mimetype", "vnd.android.cursor.item/phone_v2");
		values.put("data1", number);
		resolver.insert(ContactsContract.Data.CONTENT_URI, values);
	}

	static String get(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Registers the number on the server stand-in and saves the login as SmLoginActivity does. */
	static String signIn(String num) throws IOException {
		get(server.getBase() + "/jiekou/reg_new.php?num=" + num);
		String pwd = server.passwordOf(num);
		String reply = get(server.getBase() + "/jiekou/login.php?num=" + num + "&pwd=" + pwd);
		RuntimeEnvironment.getApplication().getSharedPreferences(SmApplication.smUserdata, Context.MODE_PRIVATE).edit()
				.putString(SmApplication.smUserPhone, num).putString(SmApplication.smUserPass, pwd)
				.putString(SmApplication.smUserLoginBackData, reply).commit();
		return pwd;
	}
}
