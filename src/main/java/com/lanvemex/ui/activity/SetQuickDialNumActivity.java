/*
 * Shows a contact's U number and phone number and sends the chosen one on to either the
 * one-key-dial or the gesture-dial setup screen. initViews reads the contact and two mode flags
 * from the launching intent, fills the two number views and makes both rows clickable. onCreate
 * dispatches event 404 through UCore. onEvent reacts to event 404 only when it carries a non-null
 * list: it shows the gesture welcome dialog once, when the list holds exactly one entry and the
 * gesture-dial preference is still unset.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.EventReporter;
import com.lanvemex.contact2.UContact;
import com.lanvemex.core.UCore;
import com.lanvemex.ui.view.CustomDialog;

import java.util.ArrayList;

public class SetQuickDialNumActivity extends TitleBaseActivity implements View.OnClickListener {

  /**
   * Log tag passed to AppLogger in onEvent.
   */
  private String tag = "SetQuickDialNumActivity";
  /**
   * Read from the "bAddOnekeyDial" extra; in onClick it is checked before addGestureDial, so it
   * wins when both are true.
   */
  private boolean addOnekeyDial;
  private boolean addGestureDial;
  /**
   * Null when the "contact" extra is missing; each later use checks for null first.
   */
  private UContact contact;
  private TextView pNumberView;
  private TextView uNumberView;


  /**
   * Fills the two number views from the contact, not the title; an empty number leaves that view's
   * layout text unchanged.
   */
  private void initTitleBar() {
    String uNumber = null;
    String pNumber = null;
    if (contact != null) {
      uNumber = contact.getUNumber();
      pNumber = contact.getPhoneNumber();
      if (!TextUtils.isEmpty(uNumber)) {
        uNumberView.setText(uNumber);
      }
      if (!TextUtils.isEmpty(pNumber)) {
        pNumberView.setText(pNumber);
      }
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_setquickdialnum;
  }

  @Override
  public void onEvent(Object param1, int event, Object param2) {
    switch (event) {
      case 404:
        if (param2 != null) {
          ArrayList users = (ArrayList) param2;
          AppLogger.info(tag, users.size() + "--==" + PreferencesUtil.isGestureDial());
          // The welcome is offered only for a list of exactly one user; zero or several users do
          // nothing.
          if (users.size() == 1) {
            if (!PreferencesUtil.isGestureDial()) {
              // The preference is set right after the dialog is shown, so later 404 events skip
              // it.
              CustomDialog.showGestureWelcome(this);
              PreferencesUtil.setGestureDial(true);
            }
          }
        }
        break;
    }
  }

  @Override
  protected void initViews() {
    // getExtras() must be non-null here, so this screen needs at least one extra; the contact
    // itself may still come back null.
    contact =
        (UContact) getIntent().getExtras().getSerializable("contact");
    // getBoolean returns false when the key is absent, so a missing flag means that mode is off.
    addGestureDial = getIntent().getExtras().getBoolean("bAddGestureDial");
    addOnekeyDial = getIntent().getExtras().getBoolean("bAddOnekeyDial");
    titleText.setText("选择号码");
    leftButton.setVisibility(View.VISIBLE);
    pNumberView = (TextView) findViewById(R.id.tv_show_pnumber);
    uNumberView = (TextView) findViewById(R.id.tv_show_unumber);
    findViewById(R.id.rl_pnumber).setOnClickListener(this);
    findViewById(R.id.rl_unumber).setOnClickListener(this);
    // Runs last because it writes into the views looked up just above.
    initTitleBar();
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
  public void onClick(View view) {
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    switch (view.getId()) {
      case R.id.rl_pnumber:
        if (addOnekeyDial) {
          // Only the one-key path on the phone-number row reports EventReporter.onStop.
          EventReporter.onStop(this);
          intent.setClass(this, OneKeyDialSetActivity.class);
        } else if (addGestureDial) {
          intent.setClass(this, AddGestureActivity.class);
        }
        // The contact goes along only if this row's number is non-empty; bUnum false marks that
        // the phone number was picked.
        if (contact != null && !TextUtils.isEmpty(contact.getPhoneNumber())) {
          bundle.putSerializable("contact", contact);
          bundle.putBoolean("bUnum", false);
        }
        intent.putExtras(bundle);
        startActivity(intent);
        break;
      case R.id.rl_unumber:
        if (addOnekeyDial) {
          intent.setClass(this, OneKeyDialSetActivity.class);
        } else if (addGestureDial) {
          intent.setClass(this, AddGestureActivity.class);
        }
        // Same as the phone row, but checks the U number and sets bUnum to true.
        if (contact != null && !TextUtils.isEmpty(contact.getUNumber())) {
          bundle.putSerializable("contact", contact);
          bundle.putBoolean("bUnum", true);
        }
        intent.putExtras(bundle);
        startActivity(intent);
        break;
      default:
        break;
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Dispatched after super.onCreate, so the base activity has already finished its own setup.
    UCore.getInstance().dispatchEvent(404, null);
  }

}
