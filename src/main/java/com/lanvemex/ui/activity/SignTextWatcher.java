/*
 * Watches the signature edit box: the done button is shown only while the text is non-empty, and a
 * counter shows how many of 120 characters remain, in red once none are left.
 */
package com.lanvemex.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.huyingcall.youliao.R;

class SignTextWatcher implements TextWatcher {
	SignTextWatcher(MySignActivity activity) {
		this.activity = activity;
	}

	final MySignActivity activity;

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() == 0) {
			// INVISIBLE, not GONE, so the button keeps its space in the layout.
			activity.doneView.setVisibility(View.INVISIBLE);
		} else {
			activity.doneView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Counts from the box's full text: 115 characters gives 5 in black, 120 gives 0 and 125
		// gives -5, both in red.
		int off = 120
				- activity.signEdit.getText().toString()
						.length();
		if (off <= 0) {
			activity.wordsCountView.setText("" + off);
			activity.wordsCountView.setTextColor(activity
					.getResources().getColor(R.color.red));
		} else {
			activity.wordsCountView.setText("" + off);
			activity.wordsCountView.setTextColor(activity.getResources()
					.getColor(R.color.black));
		}
	}
}
