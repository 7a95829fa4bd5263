// Small working replacement for LitePal's Connector, written from this app's callers.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens (creating it if needed) the app's SQLite database. Its name is the dbname of
 * assets/litepal.xml when present, else "meimeng.db". Tables are created on demand by DataSupport.
 */
public class Connector {

	private static SQLiteDatabase db;

	public static synchronized SQLiteDatabase getDatabase() {
		Context context = LitePal.getContext();
		if (db == null || !db.isOpen()) {
			db = context.openOrCreateDatabase(dbName(context), Context.MODE_PRIVATE, null);
		}
		return db;
	}

	private static String dbName(Context context) {
		String name = "meimeng";
		try {
			InputStream in = context.getAssets().open("litepal.xml");
			try {
				Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
				Matcher m = Pattern.compile("<dbname\\s+value\\s*=\\s*\"([^\"]+)\"").matcher(s.hasNext() ? s.next() : "");
				if (m.find()) {
					name = m.group(1).trim();
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// no litepal.xml: keep the default name
		}
		return name.endsWith(".db") ? name : name + ".db";
	}
}
