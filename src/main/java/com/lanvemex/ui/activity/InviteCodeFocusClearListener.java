/*
 * Empties an EditText whenever it gains focus, so each code box is retyped from blank. Losing
 * focus and non-EditText views are left alone.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.EditText;

class InviteCodeFocusClearListener implements View.OnFocusChangeListener {
  final InputInviteCodeActivity activity;

  InviteCodeFocusClearListener(InputInviteCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View view, boolean focused) {
    if (focused && view instanceof EditText) {
      ((EditText) view).setText("");
    }
  }
}
