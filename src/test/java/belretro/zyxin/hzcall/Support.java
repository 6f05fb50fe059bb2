/*
 * Holds the set-up the tests share: one CallbackServer per sandbox, the system properties that
 * point the app at it, and the Phone install on the application. signIn registers and logs in over
 * HTTP directly and writes the same settings as the login screen, so tests can skip that screen.
 * waitFor and settle pump the main looper while Volley or AsyncTask threads reply, and addContact
 * and addCall fill the contacts and call log providers. phone must run before signIn or
 * serverDown, since both read the server field.
 */
package belretro.zyxin.hzcall;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.belretro.zyxcallbackphone.application.SmApplication;

import org.junit.function.ThrowingRunnable;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import belretro.stubs.CallbackServer;
import belretro.stubs.Phone;

/** Shared set-up: the phone and server stand-ins, the settings that point at them, and waiting. */
class Support {
	/**
	 * Static, so it survives between tests in one sandbox; serverDown replaces it with a new
	 * instance.
	 */
	static CallbackServer server;

	/** Installs the phone, starts the server stand-in once a sandbox and points the settings at it. */
	static CallbackServer phone() throws IOException {
		// Created on first use only; later calls reuse it and just reapply the properties and the
		// install.
		if (server == null) {
			server = new CallbackServer(0, "1.0", "02000000001,02000000002");
		}
		System.setProperty("sm.server", server.getBase());
		System.setProperty("sm.upapp", server.getBase() + "/app_up.txt");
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
			// Restarted on the same port even if the action fails, so settings saved earlier still
			// reach a server.
			server = new CallbackServer(port, "1.0", "02000000001,02000000002");
		}
	}

	/** Waits until the latest toast says the text. */
	static void toast(String text) throws InterruptedException {
		// Compares only the latest toast; an earlier toast with the same text satisfies this at
		// once unless ShadowToast is reset.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Runs the main looper while background work (Volley, AsyncTask) goes on, until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of 20 ms give background threads about ten seconds before the test fails.
		for (int i = 0; i < 500; i++) {
			// Idles first, so replies already posted to the main thread are handled before the
			// condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Adds a contact in one batch, as the phone's own address book would. */
	static void addContact(String name, String... numbers) throws Exception {
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		// Insert 0 creates the raw contact, and the later rows take its id by back reference to
		// index 0.
		operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).build());
		operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference("raw_contact_id", 0)
				.withValue("mimetype", "vnd.android.cursor.item/name").withValue("data1", name).build());
		// One phone row per number; with no numbers, the contact has only a name.
		for (String number : numbers) {
			operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference("raw_contact_id", 0)
					.withValue("mimetype", "vnd.android.cursor.item/phone_v2").withValue("data1", number).build());
		}
		RuntimeEnvironment.getApplication().getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
	}

	/** Adds a call to the phone's call log. */
	static void addCall(String number, String name, int type, long date) {
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NUMBER, number);
		values.put(CallLog.Calls.CACHED_NAME, name);
		values.put(CallLog.Calls.TYPE, type);
		values.put(CallLog.Calls.DATE, date);
		RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
	}

	/** Launches the app past the guide, signed in as the number, and opens the screen the splash routes to. */
	static SmMainActivity launchMain(String num) throws Exception {
		signIn(num);
		SmApplication app = (SmApplication) RuntimeEnvironment.getApplication();
		// A guide count of 1 makes the splash skip the guide, as WelcomeTest shows.
		app.getSharedPreferences(SmApplication.smUserdata, Context.MODE_PRIVATE).edit()
				.putInt(SmApplication.smGuideShowCount, 1).commit();
		SmWelcomeActivity welcome = Robolectric.setupActivity(SmWelcomeActivity.class);
		// Waits until the splash has fetched the version before moving the clock.
		waitFor(() -> !app.getUpApps().isEmpty());
		// Advances the clock 2000 ms, past the splash timer, so the next screen has been started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		// Builds main from the splash's own intent, so its extras reach the screen.
		return Robolectric.buildActivity(SmMainActivity.class, next).setup().get();
	}

	/** Lets loopback requests finish whose answer changes nothing to wait on. */
	static void settle() throws InterruptedException {
		// A fixed wait of about one second, for replies whose effect gives nothing to poll for.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Volley's network threads now running; a queue starts four and never stops them. */
	static long dispatchers() {
		// Counts live NetworkDispatcher threads across the whole JVM, including ones from earlier
		// tests.
		return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String get(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			// Reads the whole body and decodes it as UTF-8.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Registers the number on the server stand-in and saves the login as SmLoginActivity does. */
	static String signIn(String num) throws IOException {
		get(server.getBase() + "/jiekou/reg_new.php?num=" + num);
		// The registration reply is ignored; the password is read back from the server.
		String pwd = server.passwordOf(num);
		String reply = get(server.getBase() + "/jiekou/login.php?num=" + num + "&pwd=" + pwd);
		// commit writes synchronously, so a screen opened next reads these values.
		RuntimeEnvironment.getApplication().getSharedPreferences(SmApplication.smUserdata, Context.MODE_PRIVATE).edit()
				.putString(SmApplication.smUserPhone, num).putString(SmApplication.smUserPass, pwd)
				.putString(SmApplication.smUserLoginBackData, reply).commit();
		return pwd;
	}
}
