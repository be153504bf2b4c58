/*
 * Runs the speed-dial settings screen, which has two grids: one-key dial slots and gesture-dial
 * contacts. onCreate dispatches events 404 and 414 through the UCore singleton with no data.
 * onEvent acts on those ids only when they carry data: it fills the adapters, loads the gesture
 * library from the "gesture" file in the gestures directory, and recomputes whether the right-hand
 * title text can be tapped. One flag, editing, puts both adapters into delete mode together; the
 * back key and the left button leave delete mode before they finish the screen. Results from the
 * setting screens come back through onActivityResult.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.huyingcall.youliao.R;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.FileUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.contact2.ContactInfo;
import com.lanvemex.contact2.QuickNumber;
import com.lanvemex.ui.adapter.GestureDialAdapter;
import com.lanvemex.ui.adapter.QuickDialAdapter;
import com.lanvemex.ui.view.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuickDialActivity extends TitleBaseActivity implements
        View.OnClickListener {
    /**
     * Request code for the gesture setting screen. onActivityResult matches it together with
     * RESULT_GESTURE_SET, and the static block sets both to 0.
     */
    private static int REQUEST_GESTURE_SET;
    public static int RESULT_GESTURE_SET;

    /**
     * Intent extra key read as a boolean from the gesture setting result; it defaults to true when
     * absent.
     */
    public static String EXTRA_SHOW_GRID_VIEW = "isShowGridView";
    private RelativeLayout onekeyDialSettingLayout;
    private RelativeLayout gestureDialSettingLayout;
    private GridView gestureGridView;
    private GridView onekeyGridView;

    private QuickDialAdapter onekeyAdapter;
    private GestureDialAdapter gestureAdapter;

    /**
     * Maps a slot number to its QuickNumber and holds only entries that have a contact. It stays
     * null until the first 414 event, but before that oneKeyContacts is empty, so the size test in
     * updateSubmitButton short-circuits and never reads this map.
     */
    private HashMap<Integer, QuickNumber> oneKeyContactMap;

    private GestureLibrary gestureLibrary;
    /**
     * Set from PreferencesUtil on event 404 and from the gesture setting result.
     */
    private boolean gestureDialEnabled; // 当前的手势是否启用
    private List<QuickNumber> oneKeyContacts = new ArrayList<QuickNumber>(3);

    private List<ContactInfo> gestureContacts = new ArrayList<ContactInfo>(6);
    private File gestureFile = null;
    /**
     * True means the next setEditMode(true) enters delete mode. It is false while delete mode is
     * on, so a second tap on the right text leaves it.
     */
    private boolean editing = true;

    static {
        REQUEST_GESTURE_SET = 0;
        RESULT_GESTURE_SET = 0;
    }

    /**
     * Enters delete mode only when z is true and editing is true. Any other call, including z true
     * while delete mode is already on, restores normal mode, so repeated taps toggle. The setting
     * rows are made unclickable while deleting, and both adapters are notified so both grids
     * redraw.
     */
    private void setEditMode(Boolean z) {
        if (z && editing) {
            rightText.setText(R.string.setting_speed_dial_ok);
            gestureDialSettingLayout.setClickable(false);
            onekeyDialSettingLayout.setClickable(false);
            gestureAdapter.setDeleteMode(true);
            onekeyAdapter.setDeleteMode(true);
            editing = false;
        } else {
            rightText.setText(R.string.lanvemex_edit);
            gestureDialSettingLayout.setClickable(true);
            onekeyDialSettingLayout.setClickable(true);
            gestureAdapter.setDeleteMode(false);
            onekeyAdapter.setDeleteMode(false);
            editing = true;
        }
        onekeyAdapter.notifyDataSetChanged();
        gestureAdapter.notifyDataSetChanged();
    }

    /**
     * INVISIBLE keeps the grid's layout space. Hiding also clears the gesture adapter's delete
     * mode. Callers run updateSubmitButton right after this, which may override the clickable
     * state set here.
     */
    private void updateGestureVisibility() {
        if (gestureDialEnabled) {
            gestureGridView.setVisibility(View.VISIBLE);
            rightText.setClickable(true);
        } else {
            gestureGridView.setVisibility(View.INVISIBLE);
            gestureAdapter.setDeleteMode(false);
        }
    }

    /**
     * One-key counts as empty when the list is empty or slots 1, 2 and 3 are all missing from the
     * map. With one-key empty and gestures disabled, the right text is disabled, edit mode is
     * reset and the method returns. With one-key empty, gestures enabled and 0 gesture contacts,
     * the result is the same. Otherwise the right text becomes clickable, and this is the only
     * place its click listener is attached.
     */
    private void updateSubmitButton() {
        // 一键拨号没有联系人、手势未开启情况
        if (oneKeyContacts.size() <= 0
                || (oneKeyContactMap.get(1) == null
                && oneKeyContactMap.get(2) == null && oneKeyContactMap
                .get(3) == null)) {

            if (!gestureDialEnabled) {
                rightText.setClickable(false);
                setEditMode(false);
                return;
            }
        }

        // 一键拨号没有联系人、手势开启且没有联系人情况
        if ((oneKeyContacts.size() <= 0
                || (oneKeyContactMap.get(1) == null
                && oneKeyContactMap.get(2) == null && oneKeyContactMap
                .get(3) == null))
                && gestureDialEnabled && gestureContacts.size() <= 0) {
            rightText.setClickable(false);
            setEditMode(false);
        } else {
            rightText.setClickable(true);
            rightText.setOnClickListener(this);
        }
    }

    /**
     * The library is created from gestureFile once, so initViews must have set gestureFile first.
     * load() runs on every call so the adapter sees the current file contents.
     */
    private void loadGestureLibrary() {
        if (gestureLibrary == null) {
            gestureLibrary = GestureLibraries.fromFile(gestureFile);
        }

        gestureLibrary.load();
        gestureAdapter.setGestureLibrary(gestureLibrary);

        AppLogger.debug("QuickDialActivity",
                gestureLibrary.getGestureEntries().size()
                        + "gestureLibrary.getGestureEntries()");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.speed_dial_fragment;
    }

    @Override
    public void onEvent(Object context, int eventId, Object data) {
        switch (eventId) {
            case 404:
                if (data != null) {
                    // Unchecked cast: the event data must be a List of ContactInfo. It replaces
                    // the list reference used by updateSubmitButton.
                    gestureContacts = (List<ContactInfo>) data;
                    gestureAdapter.setItems(gestureContacts);
                    AppLogger.debug("QuickDialActivity",
                            gestureContacts.size() + "gestureDialContactList");
                    loadGestureLibrary();

                    gestureDialEnabled = PreferencesUtil.isGestureEnabled();
                    updateGestureVisibility();

                    updateSubmitButton();

                    // The welcome dialog appears only when there is exactly one gesture contact
                    // and the preference flag is unset. Setting the flag keeps it from showing
                    // again.
                    if (gestureContacts.size() == 1
                            && !PreferencesUtil.isGestureDial()) {
                        CustomDialog.showGestureWelcome(this);
                        PreferencesUtil.setGestureDial(true);
                    }
                }
                break;
            case 414:
                if (data != null) {
                    oneKeyContacts = (List<QuickNumber>) data;
                    // A fresh map on each event drops slots that were removed. Entries without a
                    // contact are skipped, and for a duplicate slot number the later entry wins.
                    oneKeyContactMap = new HashMap<Integer, QuickNumber>();

                    for (int i = 0; i < oneKeyContacts.size(); i++) {
                        QuickNumber oneNumber = oneKeyContacts.get(i);
                        int num = oneNumber.getNumber();
                        if (oneNumber.getContact() != null) {
                            oneKeyContactMap.put(num, oneNumber);
                        }
                    }

                    onekeyAdapter.setContacts(oneKeyContactMap);
                    updateSubmitButton();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {

        // The file path is resolved only once, as the gestures directory plus the file name
        // "gesture".
        if (gestureFile == null) {
            String myGestureDir = FileUtils.getGesturesDir();
            gestureFile = new File(myGestureDir, "gesture");
        }

        leftButton.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.setting_speed_dial);
        rightText.setText(R.string.lanvemex_edit);

        leftButton.setOnClickListener(this);
        onekeyDialSettingLayout = (RelativeLayout) findViewById(R.id.rl_onekeydial_setting);
        gestureDialSettingLayout = (RelativeLayout) findViewById(R.id.rl_gesturedial_setting);
        onekeyGridView = (GridView) findViewById(R.id.gv_onekeydial);
        onekeyGridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 把GridView选中时的背景设为透明
        onekeyAdapter = new QuickDialAdapter(this, 1);
        onekeyGridView.setAdapter(onekeyAdapter);

        gestureGridView = (GridView) findViewById(R.id.gv_gesturedial);
        gestureGridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 把GridView选中时的背景设为透明
        gestureAdapter = new GestureDialAdapter(this, 2);
        gestureGridView.setAdapter(gestureAdapter);

        onekeyDialSettingLayout.setOnClickListener(this);
        gestureDialSettingLayout.setOnClickListener(this);

    }

    @Override
    public void registerObserver() {
        UCore.getInstance().addListener(this);
    }

    @Override
    public void unregisterObserver() {
        UCore.getInstance().removeListener(this);
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        // Builds a QuickNumber from the quick_phone and quick_num extras, where the slot defaults
        // to 1, and forwards it as event 411. preSize is taken before dispatch so the welcome
        // dialog shows only if there were no one-key contacts beforehand and the preference flag
        // is unset.
        if (resultCode == 10 && data != null) {
            final String phoneString = data.getStringExtra("quick_phone");
            final int num = data.getIntExtra("quick_num", 1);
            QuickNumber newNumber = new QuickNumber(num, phoneString);
            int preSize = oneKeyContacts.size();

            UCore.getInstance().dispatchEvent(411, newNumber);
            if (preSize <= 0 && (!PreferencesUtil.isOneKeyDial())) {
                CustomDialog.showWelcome(this);
                PreferencesUtil.setOneKeyDial(true);
            }
        }

        // Applies the gesture on/off state returned by the gesture setting screen, then rechecks
        // the right text.
        if (requestCode == REQUEST_GESTURE_SET
                && resultCode == RESULT_GESTURE_SET) {
            if (data != null) {
                gestureDialEnabled = data.getBooleanExtra(EXTRA_SHOW_GRID_VIEW,
                        true);
                updateGestureVisibility();
                updateSubmitButton();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_title_left:
                // While either grid is in delete mode, the left button leaves delete mode instead
                // of closing the screen.
                if (onekeyAdapter.isDeleteMode() || gestureAdapter.isDeleteMode()) {
                    setEditMode(false);
                } else {
                    finish();
                }
                break;

            case R.id.tv_title_right:
                setEditMode(true);
                break;

            case R.id.rl_onekeydial_setting:
                EventReporter.onStop(this);
                intent.setClass(this, OneKeyDialSetActivity.class);

                Bundle bundle = new Bundle();
                // The one-key setting screen is opened with a null "contact" extra and not for a
                // result.
                bundle.putSerializable("contact", null);

                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_gesturedial_setting:
                EventReporter.onCreate(this);
                intent.setClass(this, GestureDialSetActivity.class);
                startActivityForResult(intent, REQUEST_GESTURE_SET);

                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Neither request carries data. The replies handled in onEvent are the ones that carry
        // data.
        UCore.getInstance().dispatchEvent(404, null);

        UCore.getInstance().dispatchEvent(414, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only back, is consumed to leave delete mode while either adapter is
        // deleting.
        if (onekeyAdapter.isDeleteMode() || gestureAdapter.isDeleteMode()) {
            setEditMode(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

}
