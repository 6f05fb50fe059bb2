/*
 * Stand-in for the phone's launcher: under Robolectric it installs the phone stand-ins, starts the
 * callback server stand-in and points the app's settings (sm.server, sm.upapp) at it, then launches
 * the manifest's launcher activity as a tap on the app's icon would, follows the screen on top
 * each time the app opens screens, and prints the one it reached. Run: mvn test -Dtest=PhoneStart
 */
package belretro.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhoneStart {
	@Test
	public void start() throws Exception {
		CallbackServer server = new CallbackServer(0, "1.0", "02000000001,02000000002");
		System.setProperty("sm.server", server.getBase());
		System.setProperty("sm.upapp", server.getBase() + "/app_up.txt");
		Application app = RuntimeEnvironment.getApplication();
		Phone.install(app);
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = null;
		while (intent != null && intent.getComponent() != null) {
			screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			for (int i = 0; i < 30; i++) { // three seconds of the phone's clock
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			intent = shadowOf(app).getNextStartedActivity(); // the latest, on top
			shadowOf(app).clearNextStartedActivities(); // earlier ones lie under it
		}
		System.out.println("screen reached: " + screen.getClass().getName());
		server.stop();
	}
}
