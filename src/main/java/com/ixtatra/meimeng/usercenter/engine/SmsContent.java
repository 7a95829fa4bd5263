/*
 * On each change to the observed store, onChange queries the inbox newest first, reads only the
 * first row's body, and copies the first run of 4 to 8 digits into the code field, closing the
 * cursor on every path.
 */
package com.ixtatra.meimeng.usercenter.engine;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS store (register it on content://sms/) and puts the numeric code of the newest
 * received message into the code field. Needs READ_SMS.
 */
public class SmsContent extends ContentObserver {
	/**
	 * The lookarounds stop a match inside a longer number: in "ref 123456789 code 4821" the
	 * nine-digit run is skipped and 4821 is found.
	 */
	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,8}(?!\\d)");
	private final Activity activity;
	private final EditText codeText;

	public SmsContent(Activity activity, Handler handler, EditText codeText) {
		super(handler);
		this.activity = activity;
		this.codeText = codeText;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[] { "body" }, null, null, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				String body = cursor.getString(0);
				// A null body becomes "" so the matcher finds nothing instead of throwing.
				Matcher m = CODE.matcher(body == null ? "" : body);
				if (m.find()) {
					codeText.setText(m.group());
					// Puts the caret after the inserted code.
					codeText.setSelection(codeText.length());
				}
			}
		} catch (SecurityException e) {
			// Without READ_SMS the query throws; the trace is printed and the field is left
			// unchanged.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
