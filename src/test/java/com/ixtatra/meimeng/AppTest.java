package com.ixtatra.meimeng;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ixtatra.meimeng.splash.SplashActivity;
import com.ixtatra.meimeng.utils.SharedPreferenceUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Runs the app as Android starts it, against the stub server (one per test JVM, on port 80). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** Each test class starts from the server's seed. */
	@BeforeClass
	public static void startServer() throws Exception {
		// Robolectric may load this class more than once; the server is kept where every copy sees it.
		Object old = System.getProperties().get("stub.server");
		if (old != null) {
			old.getClass().getMethod("stop").invoke(old);
		}
		System.getProperties().put("stub.server", StubServer.start(80));
	}

	/** The SMS code the server issued last for a phone (it sends no SMS). */
	protected static String smsCode(String phone) throws Exception {
		Object server = System.getProperties().get("stub.server");
		return (String) server.getClass().getMethod("smsCode", String.class).invoke(server, phone);
	}

	/** Runs the main looper, in step with real time, until the condition holds; fails after the timeout. */
	protected static void waitFor(String what, BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Starts the app from its launcher activity; a later run has seen the first-run guide. */
	protected static SplashActivity launch(boolean firstRun) {
		if (!firstRun) {
			SharedPreferenceUtil.changeFirstEnter(RuntimeEnvironment.getApplication(), false);
		}
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
	}

	/** The views under root, in layout order, that match. */
	protected static <T extends View> List<T> views(View root, Class<T> type, Predicate<T> p) {
		List<T> out = new ArrayList<>();
		if (type.isInstance(root) && p.test(type.cast(root)))
			out.add(type.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				out.addAll(views(((ViewGroup) root).getChildAt(i), type, p));
		return out;
	}

	/** The first of them, or null. */
	protected static <T extends View> T first(View root, Class<T> type, Predicate<T> p) {
		List<T> l = views(root, type, p);
		return l.isEmpty() ? null : l.get(0);
	}

	/** Waits until the activity starts another, then creates and resumes that one as Android would. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
		Intent[] started = new Intent[1];
		waitFor(expected.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, 15000);
		assertTrue("started " + started[0].getComponent().getClassName(),
				started[0].getComponent().getClassName().equals(expected.getName()));
		return Robolectric.buildActivity(expected, started[0]).setup().get();
	}
}
