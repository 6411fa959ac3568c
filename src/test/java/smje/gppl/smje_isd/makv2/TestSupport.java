package smje.gppl.smje_isd.makv2;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;

import schoolserver.SchoolServer;

/** Starts the school server stand-in and follows the app from screen to screen. */
public class TestSupport {

	/** Starts the stand-in on a free port and points the JVM's HTTP proxy at it. */
	public static HttpServer startServer() throws Exception {
		HttpServer server = SchoolServer.start(0, Paths.get("stubs/school-data.txt"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	/** Waits for the AsyncTasks started so far, then runs their onPostExecute. */
	public static void finishTasks() throws Exception {
		FutureTask<Void> marker = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(marker);
		marker.get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the activity that the next intent started by {@code from} resolves to. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		ResolveInfo info = from.getPackageManager().resolveActivity(intent, 0);
		assertNotNull("nothing resolves " + intent, info);
		Class<T> type = (Class<T>) Class.forName(info.activityInfo.name);
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
