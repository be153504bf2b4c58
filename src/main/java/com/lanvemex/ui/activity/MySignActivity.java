/*
 * Lets the user edit a short personal signature, prefilled from the "sign_content" extra, with a
 * counter of characters left out of 120. Tapping the done view runs submitSign. It rejects empty
 * or over-long text with a toast. Otherwise it stores the text through PreferencesUtil, returns it
 * to the calling activity and finishes. The back button and the back key finish without saving,
 * and each edit to the text goes to a SignTextWatcher built around this activity.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huyingcall.youliao.R;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.ToastUtil;

public class MySignActivity extends TitleBaseActivity implements View.OnClickListener {

    EditText signEdit;
    private ImageView backButton;
    TextView wordsCountView;
    TextView doneView;

    /**
     * Trims before checking, so input of only spaces counts as empty. The 120 limit is applied to
     * the trimmed length and matches the counter set in initTitleBar.
     */
    private void submitSign() {
        String moodTxt = signEdit.getText().toString().trim();
        if (moodTxt == null || moodTxt.equals("")) {
            ToastUtil.showMessage(getString(R.string.sign_page_tips));
        } else if (moodTxt.length() > 120) {
            Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.sign_warnning), Toast.LENGTH_LONG);
            toast.show();
        } else {
            PreferencesUtil.setMood(moodTxt, false);
            Intent intent = new Intent();
            intent.putExtra("mysignactivity", moodTxt);
            // Result code 1 with the text under "mysignactivity" is what the caller receives; the
            // text is also already saved locally by the line above.
            setResult(1, intent);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mysign;
    }

    @Override
    protected void initViews() {
        setTitleBarVisible(false);
        signEdit = (EditText) findViewById(R.id.activity_sign_edittext);
        backButton = (ImageView) findViewById(R.id.activity_sign_btn_title_left);
        wordsCountView = (TextView) findViewById(R.id.activity_sign_words_num_tv);
        doneView = (TextView) findViewById(R.id.activity_sign_tv_done);
        // The done view starts hidden, so submitSign cannot be reached by a click until the view
        // is shown again.
        doneView.setVisibility(View.INVISIBLE);
        // Must run after the findViewById calls above, because initTitleBar writes into signEdit
        // and wordsCountView.
        initTitleBar();
        bindListeners();
    }

    @Override
    public void registerListeners() {

    }

    @Override
    public void unregisterListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onResult(Object sender, int eventID, Object value) {

    }

    /**
     * Prefills the editor from the launching intent. When the extra is empty, the text and the
     * counter keep their layout defaults.
     */
    public void initTitleBar() {
        Intent intent = getIntent();
        String sign = "";
        if (intent != null) {
            sign = intent.getExtras().getString("sign_content");
            AppLogger.info("tag", "sign:" + sign);
            if (!TextUtils.isEmpty(sign)) {
                signEdit.setText(sign);
                Editable etext = signEdit.getText();
                if (signEdit.getText() instanceof Spannable) {
                    // Puts the cursor after the last character, so typing continues the existing
                    // signature instead of starting at the front.
                    Selection.setSelection((Spannable) etext, signEdit.getText().toString().length());
                }
                // Shows how many characters are left, e.g. a 20-character signature gives "100".
                wordsCountView.setText("" + (120 - sign.length()));
            }
        }
    }

    public void bindListeners() {
        backButton.setOnClickListener(this);
        doneView.setOnClickListener(this);
        // The watcher is handed this activity so it can reach the views held in the
        // package-private fields.
        signEdit.addTextChangedListener(new SignTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_sign_tv_done:
                submitSign();
                break;
            case R.id.activity_sign_btn_title_left:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen without saving and returns true so the default handling
        // does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
