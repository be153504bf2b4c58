/*
 * Settings hub whose rows open sub-screens, most of them only after CommonUtils.checkLoggedIn
 * passes. Small tip icons stay visible until their preference flag is set; tapping the matching
 * row sets the flag and hides the icon at once. The call-in row is started for result with request
 * code 1, and onActivityResult writes the returned label into the call-in view. The exit row opens
 * a list dialog whose clicks go to SettingExitItemClickListener. showCloseHuyingDialog and logout
 * are not private, and the listener objects are built with this activity.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.http.HttpApi;
import com.lanvemex.ui.adapter.ExitDialogItemAdapter;
import com.lanvemex.ui.adapter.ItemListAdapter;
import com.lanvemex.ui.view.CustomDialog;
import com.lanvemex.ui.view.DialogItem;

public class SettingActivity extends TitleBaseActivity implements View.OnClickListener {

  private ImageView aboutUcallView;
  private ImageView accountSafeTipView;
  private ImageView quickDialTipView;
  private ImageView callOutTipView;
  private TextView callInWayView;
  private ImageView callInTipView;



  /**
   * Each tip icon is shown while its preference flag is false and hidden once it is true; the
   * call-in label comes straight from the stored state.
   */
  private void initTitleBar() {
    String callType = PreferencesUtil.getCallInState();
    callInWayView.setText(callType);
    callOutTipView.setVisibility(PreferencesUtil.isCallOutState() ? View.GONE : View.VISIBLE);
    quickDialTipView.setVisibility(PreferencesUtil.isInQuickDial() ? View.GONE : View.VISIBLE);
    callInTipView.setVisibility(PreferencesUtil.isInCallIn() ? View.GONE : View.VISIBLE);
  }

  /**
   * 退出弹框
   */
  private void showExitDialog() {
    // Builds the two-entry exit menu; ExitDialogItemAdapter renders the items.
    DialogItem layout1 = new DialogItem(R.drawable.icon_more_logout,
        getString(R.string.setting_exit_current_ucall), null);
    DialogItem layout2 = new DialogItem(R.drawable.icon_more_exit,
        getString(R.string.more_setting_close_huying), null);
    ItemListAdapter<DialogItem> adapter = new ExitDialogItemAdapter(this);
    adapter.addItem(1, layout1);
    adapter.addItem(0, layout2);
    // The dialog width is 250 dp converted to pixels for this screen's density.
    int width = CommonUtils.dpToPx(SettingActivity.this, 250);
    CustomDialog.showTitledListDialog(SettingActivity.this, "", adapter, itemClickListener, null,
        null, null, null, true, width);
  }

  /**
   * 显示退出应用程序对话框[退出应用]
   */
  final void showCloseHuyingDialog() {
    CustomDialog.showConfirmCancelable(SettingActivity.this,
        getString(R.string.setting_close_huying_tips),
        getString(R.string.setting_close_huying_tips_dec), getString(R.string.call_close),
        new SettingLogoutClickListener(this), getString(R.string.dialog_btn_cancel), null, true);

  }

  /**
   * 注销
   */
  final void logout() {
    // The HTTP queue is stopped before the application-wide logout, and then this screen closes.
    HttpApi.stopQueue();
    UApplication.getInstance().logout();
    finish();
  }

  /**
   * A field initializer, so it is created when the activity is constructed and is ready before
   * showExitDialog needs it.
   */
  private AdapterView.OnItemClickListener itemClickListener = new SettingExitItemClickListener(this);

  @Override
  protected int getLayoutId() {
    return R.layout.activity_all_setting;
  }

  @Override
  public void onEvent(Object param1, int arg0, Object param2) {

  }

  @Override
  protected void initViews() {
    titleText.setText(R.string.more_setting);
    leftButton.setVisibility(View.VISIBLE);
    callInWayView = (TextView) findViewById(R.id.tv_call_in_way);
    callOutTipView = (ImageView) findViewById(R.id.iv_call_out_tips);
    accountSafeTipView = (ImageView) findViewById(R.id.iv_account_safe_tip);
    aboutUcallView = (ImageView) findViewById(R.id.iv_about_ucall);
    quickDialTipView = (ImageView) findViewById(R.id.iv_quickdial_tips);
    callInTipView = (ImageView) findViewById(R.id.iv_call_in_tip);
    findViewById(R.id.rl_call_in_setting).setOnClickListener(this);
    findViewById(R.id.rl_call_out_setting).setOnClickListener(this);
    findViewById(R.id.rl_speed_dial_setting).setOnClickListener(this);
    findViewById(R.id.rl_newmsg_notice_setting).setOnClickListener(this);
    findViewById(R.id.rl_privacy_setting).setOnClickListener(this);
    findViewById(R.id.rl_blacklist_setting).setOnClickListener(this);
    findViewById(R.id.rl_accout_safe_setting).setOnClickListener(this);
    findViewById(R.id.rl_feedback_setting).setOnClickListener(this);
    findViewById(R.id.rl_about_ucall_setting).setOnClickListener(this);
    findViewById(R.id.rl_exit_ucall).setOnClickListener(this);
    initTitleBar();
  }

  @Override
  public void registerEvents() {

  }

  @Override
  public void unregisterEvents() {

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a result with both request code 1 (the call-in row) and result code 1 updates the
    // label; anything else is ignored.
    if (requestCode == 1 && resultCode == 1) {
      if (data != null) {
        // Assumes a non-null data intent also carries extras; an empty or missing value clears the
        // label.
        String callIn = data.getExtras().getString("call_in_setting");
        if (!TextUtils.isEmpty(callIn)) {
          callInWayView.setText(callIn);
        } else {
          callInWayView.setText("");
        }
      }
    }
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent();
    switch (view.getId()) {
      case R.id.rl_call_in_setting:
        if (CommonUtils.checkLoggedIn(this)) {
          EventReporter.onSessionEnd(this, "设置页面");
          // The flag is set before the visibility is read back, so the tip hides immediately.
          PreferencesUtil.setInCallIn(true);
          callInTipView.setVisibility(PreferencesUtil.isInCallIn() ? View.GONE : View.VISIBLE);
          intent.setClass(this, CallInSettingActivity.class);
          // Request code 1 links this launch to the check in onActivityResult.
          startActivityForResult(intent, 1);
        }
        break;
      case R.id.rl_call_out_setting:
        if (CommonUtils.checkLoggedIn(this)) {
          EventReporter.onSessionStart(this, "设置页面");
          PreferencesUtil.setCallOutState(true);
          callOutTipView.setVisibility(PreferencesUtil.isCallOutState() ? View.GONE : View.VISIBLE);
          intent.setClass(this, CallOutSettingActivity.class);
          startActivity(intent);
        }
        break;
      case R.id.rl_speed_dial_setting:
        // Unlike the other rows, the quick-dial tip is cleared before the login check, so it hides
        // even when the user is not logged in.
        PreferencesUtil.setQuickDialState(true);
        quickDialTipView.setVisibility(PreferencesUtil.isInQuickDial() ? View.GONE : View.VISIBLE);
        if (CommonUtils.checkLoggedIn(this)) {
          // setSpeedDialItem is set only once login passes.
          PreferencesUtil.setSpeedDialItem(true);
          EventReporter.onPause(this);
          startActivity(new Intent(this, QuickDialActivity.class));
        }
        break;
      case R.id.rl_newmsg_notice_setting:
        intent.setClass(this, NewMsgNoticeActivity.class);
        startActivity(intent);
        break;
      case R.id.rl_privacy_setting:
        if (CommonUtils.checkLoggedIn(this)) {
          intent.setClass(this, PrivacySettingActivity.class);
          startActivity(intent);
        }
        break;
      case R.id.rl_blacklist_setting:
        if (CommonUtils.checkLoggedIn(this)) {
          startActivity(new Intent(this, FirewallMemberActivity.class));
        }
        break;
      case R.id.rl_accout_safe_setting:
        if (CommonUtils.checkLoggedIn(this))
          startActivity(new Intent(this, AccountAndSafeActivty.class));
        break;
      case R.id.rl_feedback_setting:
        if (CommonUtils.checkLoggedIn(this)) {
          intent.setClass(this, FeedBackActivity.class);
          startActivity(intent);
        }
        break;
      // The about screen and new-message notice rows open without a login check.
      case R.id.rl_about_ucall_setting:
        intent.setClass(this, AboutUcallActivity.class);
        startActivity(intent);
        break;
      case R.id.rl_exit_ucall:
        // The exit dialog appears only for a logged-in user.
        if (CommonUtils.checkLoggedIn(this)) {
          showExitDialog();
        }
        break;
      default:
        break;
    }
  }



}
