/*
 * Compose screen for sharing text. start() packs a share type byte, a lottery flag and an optional
 * Channel into the launch intent. initViews reads them back; for type 1, the default and the only
 * type handled, it takes the Channel from the intent or falls back to
 * ShareContentManager.getSinaShareContent. It uses the subtitle as the text, the icon as the link
 * and the first tag as the image URL. Clicks and text edits go to ShareClickListener and
 * ShareTextWatcher, which are built with this activity. onActivityResult forwards results to the
 * SsoHandler held by TaskManager.
 */
package com.lanvemex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.contact2.Channel;
import com.lanvemex.core.UCore;
import com.lanvemex.task.ShareContentManager;
import com.lanvemex.task.TaskManager;
import com.lanvemex.task.TaskPage;

import java.util.ArrayList;

public class ShareActivity extends TitleBaseActivity {
  /**
   * Static, so every instance and caller shares one value; it starts as TASK_LIST.
   */
  public static TaskPage taskType = TaskPage.TASK_LIST;
  /**
   * Set from the Channel's icon for type 1; stays null when no Channel is found.
   */
  public String shareLink;
  byte shareType;
  boolean lottery;
  TextView lengthView;
  Button okButton;
  String shareContent;
  String imageUrl;

  /**
   * Handles both the cancel and OK buttons.
   */
  private View.OnClickListener clickListener = new ShareClickListener(this);


  /**
   * Attached to the content editor in initViews.
   */
  private TextWatcher textWatcher = new ShareTextWatcher(this);

  private TextView titleView;

  private EditText contentEdit;


  public static void start(Context ctx, byte type, Channel topic, boolean isLottery) {
    Intent intent = new Intent(ctx, ShareActivity.class);
    intent.putExtra("share_type", type);
    // The key "share_lottert" must match the one initViews reads.
    intent.putExtra("share_lottert", isLottery);
    if (topic != null) {
      intent.putExtra("share_msg", topic);
    }
    ctx.startActivity(intent);
  }


  @Override
  protected int getLayoutId() {
    return R.layout.activity_share;
  }

  @Override
  public void onEvent(Object param1, int arg0, Object param2) {

  }


  @Override
  protected void initViews() {
    setTitleBarVisible(false);
    findViewById(R.id.img_share_cancel).setOnClickListener(clickListener);
    okButton = (Button) findViewById(R.id.img_share_ok);
    okButton.setOnClickListener(clickListener);
    titleView = (TextView) findViewById(R.id.tv_share_title);
    contentEdit = (EditText) findViewById(R.id.et_share_content);
    contentEdit.addTextChangedListener(textWatcher);
    lengthView = (TextView) findViewById(R.id.tv_share_content_length);
    Button focoView = (Button) findViewById(R.id.btn_share_focus);
    Channel topic;
    ShareContentManager shareManager = ShareContentManager.getInstance();
    // A missing type falls back to 1.
    shareType = getIntent().getByteExtra("share_type", (byte) 1);
    lottery = getIntent().getBooleanExtra("share_lottert", false);
    if (shareType == 1) {
      titleView.setText(R.string.activity_friends_item_share_sina_weibo);
    }

    switch (shareType) {

      case 1:
        topic = (Channel) getIntent().getSerializableExtra("share_msg");
        // A Channel passed to start() wins; otherwise the manager's stored content is used, and
        // both may be null.
        if (topic == null) {
          topic = shareManager.getSinaShareContent();
        }
        if (topic != null) {
          shareContent = topic.getSubtitle();
          shareLink = topic.getIcon();
          ArrayList<String> tag = topic.getTags();
          // Only the first tag is used as the image URL; no tags leaves imageUrl null.
          if (tag != null && tag.size() > 0) {
            imageUrl = tag.get(0);
          }
        }
        break;
    }
    // The invite-code text is appended once; content that already contains "邀请码" is left as is,
    // and null content is left null.
    if (shareContent != null && !shareContent.contains("邀请码")) {
      shareContent += CommonUtils.getInviteCodeText();
    }
    contentEdit.setText(shareContent);
    // Puts the cursor at the end, and the length label shows the character count, for example "3"
    // for three characters.
    contentEdit.setSelection(contentEdit.getText().length());
    lengthView.setText(contentEdit.getText().length() + "");

    // Moves focus off the editor onto the focus button once the screen is set up.
    contentEdit.clearFocus();
    focoView.requestFocus();
    focoView.setFocusable(true);
    focoView.setFocusableInTouchMode(true);
  }

  @Override
  public void registerEvents() {
    UCore.getInstance().addListener(this);
  }

  @Override
  public void unregisterEvents() {
    UCore.getInstance().removeListener(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    AppLogger.info("ShareActivity", "share onActivityResult");
    // The handler is null when no authorization is in progress, in which case the result is only
    // logged.
    SsoHandler ssoHandler = TaskManager.getSsoHandler();
    if (ssoHandler != null) {
      ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Back closes the screen directly and consumes the key event.
      this.finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

}
