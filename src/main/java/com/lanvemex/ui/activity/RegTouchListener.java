/*
 * On any touch of the attached view, hides the soft keyboard for whichever view has focus. It
 * returns false so the touch still reaches the view's normal handling.
 */
package com.lanvemex.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import com.lanvemex.common.CommonUtils;

/**
 * 隐藏输入法
 * 
 *
 */
class RegTouchListener implements View.OnTouchListener {
	final RegActivity regActivity;

	RegTouchListener(RegActivity regActivity) {
		this.regActivity = regActivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		CommonUtils.hideKeyboard(regActivity, regActivity.getCurrentFocus());
		return false;
	}
}
