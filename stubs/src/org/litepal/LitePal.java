// Small working replacement for LitePal's init entry, written from this app's callers.
package org.litepal;

import android.content.Context;

/**
 * Call {@link #initialize(Context)} once (from the Application) before any DataSupport or
 * Connector call.
 */
public class LitePal {

	private static Context context;

	public static void initialize(Context c) {
		Context app = c.getApplicationContext();
		context = app != null ? app : c;
	}

	public static Context getContext() {
		if (context == null) {
			throw new IllegalStateException("LitePal.initialize(Context) was not called");
		}
		return context;
	}
}
