/*
 * Validates the name and number typed into an add dialog. If the number is not already in the
 * activity's memberStore, it stores a PatternRule there, reloads the adapter from the store and
 * closes the dialog.
 */
package com.lanvemex.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.huyingcall.youliao.R;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.contact2.PatternRule;
import com.lanvemex.ui.view.CustomDialog;

class FirewallAddClickListener implements View.OnClickListener {
    final FirewallMemberActivity activity;
    final CustomDialog dialog;
    final EditText nameField;
    final EditText numberField;

    FirewallAddClickListener(FirewallMemberActivity activity, EditText nameField, EditText numberField, CustomDialog dialog) {
        this.activity = activity;
        this.nameField = nameField;
        this.numberField = numberField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Both inputs are trimmed, so a number of only spaces counts as empty. The name may be
        // empty and is stored as typed.
        String name = nameField.getText().toString().trim();
        String number = numberField.getText().toString().trim();

        PatternRule member = new PatternRule();
        member.setName(name);

        // An empty number returns early with the dialog still open, and the PatternRule built
        // above is dropped.
        if (TextUtils.isEmpty(number)) {
            ToastUtil.showMessage(activity.getString(R.string.telephone_null));
            return;
        }
        // A duplicate clears only the number field and refocuses it so another can be typed, again
        // keeping the dialog open.
        if (activity.memberStore.containsItem(number)) {
            ToastUtil.showMessage(activity.getString(R.string.firewall_number_is_exist));
            numberField.setText("");
            numberField.requestFocus();
            return;
        }
        member.setPattern(number);
        activity.memberStore.addItem(member);
        // The list is reread from the store rather than appended locally, and a null list leaves
        // the adapter unchanged.
        activity.blockedMembers = activity.memberStore.getItems();
        if (activity.blockedMembers != null) {
            activity.memberAdapter.setItems(activity.blockedMembers);
        }
        dialog.dismiss();
    }
}
