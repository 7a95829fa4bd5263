/*
 * Static helpers that build and show an AlertDialog immediately, with 确定 calling confirm and 取消
 * calling cancel on the caller's listener. Both showSelectDialog(context, msg, listener) and
 * showSelectDialogSingle forward an empty title, which the four-argument showSelectDialog skips,
 * so all three produce the same two-button dialog. showSelectDialogEdit instead puts a single-line
 * EditText in the dialog and hands that view, not its text, to confirm.
 */
package com.ixtatra.meimeng.usercenter.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * Confirm/cancel dialogs. Every way of closing without confirming (button, back, outside tap)
 * calls cancel().
 */
public class Dialog {

	public interface DialogClickListener {
		void confirm();

		void cancel();
	}

	/**
	 * confirm receives the EditText itself, so the caller reads and checks its text.
	 */
	public interface DialogClickListenerWithEdit {
		void confirm(EditText editText);

		void cancel();
	}

	public static void showSelectDialog(Context context, String msg, DialogClickListener listener) {
		showSelectDialog(context, "", msg, listener);
	}

	/**
	 * Forwards exactly as the two-argument overload does, so this dialog also shows both buttons.
	 */
	public static void showSelectDialogSingle(Context context, String msg,
			DialogClickListener listener) {
		showSelectDialog(context, "", msg, listener);
	}

	public static void showSelectDialog(Context context, String title, String msg,
			final DialogClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// listener must be non-null; it is first used here, when a button is
						// pressed.
						listener.confirm();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.cancel();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						listener.cancel();
					}
				});
		// An empty or null title leaves the dialog with no title bar rather than a blank one.
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.show();
	}

	/**
	 * An input dialog; kind 0 hides the typed text (passwords), any other kind is plain text.
	 */
	public static void showSelectDialogEdit(Context context, String title,
			final DialogClickListenerWithEdit listener, int kind) {
		final EditText editText = new EditText(context);
		editText.setSingleLine();
		editText.setInputType(kind == 0
				? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
				: InputType.TYPE_CLASS_TEXT);
		// Here the title is set even when empty, unlike in showSelectDialog.
		new AlertDialog.Builder(context).setTitle(title).setView(editText)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.confirm(editText);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.cancel();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						listener.cancel();
					}
				}).show();
	}
}
