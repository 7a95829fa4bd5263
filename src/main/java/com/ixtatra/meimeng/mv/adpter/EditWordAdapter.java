/*
 * Backs a list of exactly five EditText rows whose text lives in a String array indexed by row
 * position. Each inflated row gets one TextWatcher that writes into the slot named by the row's
 * current tag, and getWords joins the slots when asked.
 */
package com.ixtatra.meimeng.mv.adpter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.ixtatra.meimeng.R;

/**
 * One editable line per MV caption. Typed text is kept per row, so recycled rows keep it.
 */
public class EditWordAdapter extends BaseAdapter {

	private static final int LINES = 5;
	private Context context;
	/**
	 * Slots start null, which setText shows as an empty field and getWords skips.
	 */
	private String[] words = new String[LINES];

	public EditWordAdapter(Context context) {
		this.context = context;
	}

	/** The typed lines, empty ones left out, joined by spaces: the MV's detail. */
	public String getWords() {
		StringBuilder sb = new StringBuilder();
		for (String w : words) {
			if (w != null && w.trim().length() > 0) {
				// The space goes only between kept lines: slots "a ", null, "  ", " b" give "a b".
				sb.append(sb.length() > 0 ? " " : "").append(w.trim());
			}
		}
		return sb.toString();
	}

	@Override
	public int getCount() {
		return LINES;
	}

	@Override
	public Object getItem(int position) {
		return words[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EditText edit;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_edit_word, parent, false);
			edit = (EditText) convertView.findViewById(R.id.edit_word);
			final EditText watched = edit;
			edit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The tag is read at edit time rather than captured, so a recycled view writes
					// to the row it now shows.
					words[(Integer) watched.getTag()] = s.toString();
				}
			});
		} else {
			edit = (EditText) convertView.findViewById(R.id.edit_word);
		}
		// The tag must be set before setText, because setText fires afterTextChanged; this order
		// makes the watcher store the row's own text back into its own slot and not into the slot
		// of the row this view showed before.
		edit.setTag(position);
		edit.setText(words[position]);
		edit.setHint("第" + (position + 1) + "句");
		return convertView;
	}
}
