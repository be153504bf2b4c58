/*
 * Settings screen for new-message notifications, with a master switch, sound and vibrate switches,
 * and a do-not-disturb row. Only the sound and vibrate flags are stored in PreferencesUtil. The
 * master switch is derived from them: it is checked when either flag is on, and the sound and
 * vibrate rows are hidden while it is off. The do-not-disturb row opens SetNoDisturbingActivity
 * with request code 1. The text that activity returns under "no_disturbing" is shown in blue, and
 * an empty result shows the grey "unset" label.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.PreferencesUtil;

public class NewMsgNoticeActivity extends TitleBaseActivity implements View.OnClickListener {

    private CheckedTextView newMsgCheck, soundCheck, vibrateCheck;
    private RelativeLayout noDisturbingLayout, vibrateLayout, soundLayout;
    private TextView noDisturbingView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_msg_notice;
    }

    @Override
    protected void initViews() {
        leftButton.setVisibility(View.VISIBLE);
        titleText.setText(R.string.new_msg_notice_title);
        newMsgCheck = (CheckedTextView) findViewById(R.id.cb_new_msg_notice);
        newMsgCheck.setOnClickListener(this);
        soundCheck = (CheckedTextView) findViewById(R.id.cb_new_msg_notice_sound);
        soundCheck.setChecked(PreferencesUtil.isMsgSound());
        soundCheck.setOnClickListener(this);
        vibrateCheck = (CheckedTextView) findViewById(R.id.cb_new_msg_notice_vibrate);
        vibrateCheck.setChecked(PreferencesUtil.isMsgVibrate());
        vibrateCheck.setOnClickListener(this);
        noDisturbingLayout = (RelativeLayout) findViewById(R.id.rl_no_disturbing);
        noDisturbingView = (TextView) findViewById(R.id.tv_nodisturbing_dec);
        // The description starts from the stored do-not-disturb time, using the same blue-or-unset
        // display that onActivityResult applies later.
        String noDisturbingTime = PreferencesUtil.getNoDisturbingTime();
        if (!TextUtils.isEmpty(noDisturbingTime)) {
            noDisturbingView.setTextColor(getResources().getColor(R.color.lanvemex_blue));
            noDisturbingView.setText(noDisturbingTime);
        } else {
            noDisturbingView.setTextColor(getResources().getColor(R.color.textview_dec_color));
            noDisturbingView.setText(getString(R.string.new_msg_notice_unset));
        }
        noDisturbingLayout.setOnClickListener(this);
        soundLayout = (RelativeLayout) findViewById(R.id.rl_new_msg_notice_sound);
        vibrateLayout = (RelativeLayout) findViewById(R.id.rl_new_msg_notice_vibrate);
        // The condition reduces to sound or vibrate. For example, with sound on and vibrate off,
        // the master switch is checked and both rows are shown.
        if (PreferencesUtil.isMsgSound() || PreferencesUtil.isMsgVibrate()
                || (PreferencesUtil.isMsgSound() && PreferencesUtil.isMsgVibrate())) {
            newMsgCheck.setChecked(true);
            soundLayout.setVisibility(View.VISIBLE);
            vibrateLayout.setVisibility(View.VISIBLE);
        } else {
            newMsgCheck.setChecked(false);
            soundLayout.setVisibility(View.GONE);
            vibrateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void registerListeners() {

    }

    @Override
    public void unregisterListeners() {

    }

    @Override
    public void onResult(Object sender, int eventID, Object value) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 with result 1 and non-null data updates the description; any other result
        // leaves the current text as it is.
        if (requestCode == 1 && resultCode == 1) {
            if (data != null) {
                String noDisturbingTxt = data.getExtras().getString("no_disturbing");

                if (!TextUtils.isEmpty(noDisturbingTxt)) {
                    noDisturbingView.setTextColor(getResources().getColor(R.color.lanvemex_blue));
                    noDisturbingView.setText(noDisturbingTxt);
                } else {
                    noDisturbingView.setTextColor(getResources()
                            .getColor(R.color.textview_dec_color));
                    noDisturbingView.setText(getString(R.string.new_msg_notice_unset));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_new_msg_notice:
                // CheckedTextView does not toggle itself when clicked, so each case flips its own
                // check state before acting on it.
                newMsgCheck.setChecked(!newMsgCheck.isChecked());

                // Turning the master switch on forces both sound and vibrate on, and turning it
                // off forces both off and hides their rows, keeping the views and preferences in
                // step.
                if (newMsgCheck.isChecked()) {
                    soundLayout.setVisibility(View.VISIBLE);
                    vibrateLayout.setVisibility(View.VISIBLE);
                    soundCheck.setChecked(true);
                    vibrateCheck.setChecked(true);
                    PreferencesUtil.setMsgVibrate(true);
                    PreferencesUtil.setMsgSound(true);
                } else {
                    soundCheck.setChecked(false);
                    vibrateCheck.setChecked(false);
                    soundLayout.setVisibility(View.GONE);
                    vibrateLayout.setVisibility(View.GONE);
                    PreferencesUtil.setMsgVibrate(false);
                    PreferencesUtil.setMsgSound(false);
                }
                break;
            case R.id.cb_new_msg_notice_sound:
                soundCheck.setChecked(!soundCheck.isChecked());

                // After sound is flipped, if both are on the master switch is checked. If both are
                // off, the master switch is unchecked and the rows are hidden, so they only come
                // back through the master switch. Otherwise each flag is saved as shown. For
                // example, with both on, tapping sound saves sound false and vibrate true, and the
                // master switch stays checked.
                if (vibrateCheck.isChecked() && soundCheck.isChecked()) {
                    newMsgCheck.setChecked(true);
                    PreferencesUtil.setMsgVibrate(true);
                    PreferencesUtil.setMsgSound(true);
                } else if (!vibrateCheck.isChecked() && !soundCheck.isChecked()) {
                    newMsgCheck.setChecked(false);
                    soundLayout.setVisibility(View.GONE);
                    vibrateLayout.setVisibility(View.GONE);
                    PreferencesUtil.setMsgVibrate(false);
                    PreferencesUtil.setMsgSound(false);
                } else {
                    PreferencesUtil.setMsgSound(soundCheck.isChecked());
                    PreferencesUtil.setMsgVibrate(vibrateCheck.isChecked());
                }
                break;
            case R.id.cb_new_msg_notice_vibrate:
                // The same three-way rule as the sound case, applied after vibrate is flipped.
                vibrateCheck.setChecked(!vibrateCheck.isChecked());

                if (vibrateCheck.isChecked() && soundCheck.isChecked()) {
                    newMsgCheck.setChecked(true);
                    PreferencesUtil.setMsgVibrate(true);
                    PreferencesUtil.setMsgSound(true);
                } else if (!vibrateCheck.isChecked() && !soundCheck.isChecked()) {
                    newMsgCheck.setChecked(false);
                    soundLayout.setVisibility(View.GONE);
                    vibrateLayout.setVisibility(View.GONE);
                    PreferencesUtil.setMsgVibrate(false);
                    PreferencesUtil.setMsgSound(false);
                } else {
                    PreferencesUtil.setMsgSound(soundCheck.isChecked());
                    PreferencesUtil.setMsgVibrate(vibrateCheck.isChecked());
                }
                break;
            case R.id.rl_no_disturbing:
                // The value passed on is PreferencesUtil.getDefaultZone(), under the same
                // "no_disturbing" key that the result is read from.
                String noDisturbingTxt = PreferencesUtil.getDefaultZone();
                Intent intent = new Intent(NewMsgNoticeActivity.this,
                        SetNoDisturbingActivity.class);
                intent.putExtra("no_disturbing", noDisturbingTxt);
                // Request code 1 must match the check in onActivityResult, or the returned text is
                // ignored.
                startActivityForResult(intent, 1);
                break;
        }
    }
}
