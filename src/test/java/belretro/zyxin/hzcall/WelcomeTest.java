/*
 * Drives SmWelcomeActivity, the splash, on Robolectric's paused main looper. Each test sets the
 * guide flag or the sign-in state in the app's preferences, advances the clock past the splash
 * delay and reads which activity the splash started. A first launch opens the guide and stores the
 * server's version. Later launches open main when signed in and login otherwise, and a splash
 * finished early starts nothing.
 */
package belretro.zyxin.hzcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import com.belretro.zyxcallbackphone.application.SmApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The splash screen routes the first and later launches. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
	@Before
	public void setUp() throws Exception {
		// Points the app at the shared server before each splash starts, since the splash fetches
		// the version.
		Support.phone();
	}

	private String launch(int millis) {
		// Starts the splash through resume; nothing is opened until the clock moves.
		SmWelcomeActivity welcome = Robolectric.buildActivity(SmWelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		// Throws NullPointerException if the splash started nothing within the given time.
		return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstLaunchOpensGuideSetsFlagAndStoresServerVersion() throws Exception {
		SmWelcomeActivity welcome = Robolectric.buildActivity(SmWelcomeActivity.class).setup().get();
		SmApplication app = (SmApplication) welcome.getApplication();
		// "1.0" is the second constructor argument that Support.phone gives the server, so this
		// waits for the fetch to finish.
		Support.waitFor(() -> "1.0".equals(app.getUpApps()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(SmGuideActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		// Only one activity is started.
		assertNull(shadowOf(welcome).getNextStartedActivity());
		assertEquals(1, app.getSharedPreferences(SmApplication.smUserdata, Activity.MODE_PRIVATE)
				.getInt(SmApplication.smGuideShowCount, 0));
	}

	@Test
	public void splashLeftBeforeItsTimerOpensNothing() throws Exception {
		SmWelcomeActivity welcome = Robolectric.buildActivity(SmWelcomeActivity.class).setup().get();
		welcome.finish();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// Finishing before the timer fires means no next screen, even after the clock has passed
		// it.
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void laterLaunchOpensMainWhenSignedInElseLogin() throws Exception {
		Support.addContact("Anna", "13900000001");
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences(SmApplication.smUserdata, Activity.MODE_PRIVATE);
		prefs.edit().putInt(SmApplication.smGuideShowCount, 1).commit();
		// Not signed in yet, so login is started within 200 ms.
		assertEquals(SmLoginActivity.class.getName(), launch(200));
		Support.signIn("13900000002");
		// After signing in, main opens when given the longer 2000 ms.
		assertEquals(SmMainActivity.class.getName(), launch(2000));
	}

	@Test
	public void laterLaunchWithEmptyAddressBookOpensLogin() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences(SmApplication.smUserdata, Activity.MODE_PRIVATE)
				.edit().putInt(SmApplication.smGuideShowCount, 1).commit();
		assertEquals(SmLoginActivity.class.getName(), launch(200));
	}
}
