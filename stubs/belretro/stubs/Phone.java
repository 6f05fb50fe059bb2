/*
 * Stand-in for the phone itself (a device) under Robolectric: installs the contacts and call log
 * providers, grants the app the right to write contacts, as the user would, and the media
 * information that lets MediaPlayer.create play the app's raw tone.
 */
package belretro.stubs;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import belretro.zyxin.hzcall.R;

public class Phone {
	public static void install(Context context) throws IOException {
		Shadows.shadowOf((Application) context.getApplicationContext()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
		Robolectric.setupContentProvider(ContactsStub.class, "com.android.contacts");
		Robolectric.setupContentProvider(CallLogStub.class, "call_log");
		String tone = "android.resource://" + context.getPackageName() + "/" + R.raw.callphoneyinpinii;
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tone),
				new ShadowMediaPlayer.MediaInfo(wavMillis(context, R.raw.callphoneyinpinii), 0));
	}

	/** Length of a PCM WAV resource: its data size over its byte rate. */
	private static int wavMillis(Context context, int resId) throws IOException {
		try (InputStream in = context.getResources().openRawResource(resId)) {
			byte[] header = new byte[44];
			new DataInputStream(in).readFully(header);
			long byteRate = littleEndian(header, 28);
			long dataSize = littleEndian(header, 40);
			return (int) (dataSize * 1000 / byteRate);
		}
	}

	private static long littleEndian(byte[] bytes, int at) {
		return (bytes[at] & 0xff) | (bytes[at + 1] & 0xff) << 8 | (bytes[at + 2] & 0xff) << 16
				| (long) (bytes[at + 3] & 0xff) << 24;
	}
}
