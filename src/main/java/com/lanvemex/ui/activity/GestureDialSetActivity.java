/*
 * Sets up gesture dialing: a switch turns the feature on or off, and a grid lists the contacts
 * that have gestures. The gesture library is loaded from a file. Contacts arrive through event 404
 * on the UCore listener. An edit toggle in the title bar switches the grid in and out of delete
 * mode. The back button and the back key both go through saveAndExit, which first leaves delete
 * mode and only then returns the enabled state to QuickDialActivity.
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
import android.widget.CheckedTextView;
import android.widget.GridView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.FileUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.contact2.ContactInfo;
import com.lanvemex.ui.adapter.GestureDialAdapter;
import com.lanvemex.ui.view.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类标题：手势拨号设置界面
 * 
 */
public class GestureDialSetActivity extends TitleBaseActivity implements View.OnClickListener {

	private String logTag = "GestureDialSetActivity";
	private CheckedTextView enableCheck;
	private GridView contactGrid;
	private GestureDialAdapter contactAdapter;
	private List<ContactInfo> contacts = new ArrayList<ContactInfo>();
	/**
	 * True means the title reads "edit" and the grid is not in delete mode; the name reads
	 * opposite to the mode.
	 */
	private boolean editMode = true;
	private File gestureFile = null;
	private GestureLibrary gestureLibrary;

	@Override
	protected int getLayoutId() {
		return R.layout.layout_gesture_dial;
	}

	@Override
	protected void initViews() {
		// The file is resolved only once, inside the gestures directory and named "gesture", and
		// loadGestureLibrary later reads it.
		if (gestureFile == null) {
			String gesturesDir = FileUtils.getGesturesDir();
			gestureFile = new File(gesturesDir, "gesture");
		}
		titleText.setText(R.string.setting_speeddial_gesturedial);
		rightText.setText(R.string.lanvemex_edit);
		rightText.setVisibility(View.VISIBLE);

		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);

		enableCheck = (CheckedTextView) findViewById(R.id.ctv_gesturedial_set);
		enableCheck.setChecked(PreferencesUtil.isGestureEnabled());
		enableCheck.setOnClickListener(this);

		contactGrid = (GridView) findViewById(R.id.gv_gesturedial_cotacts);
		contactGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		contactAdapter = new GestureDialAdapter(this, 4);
		contactGrid.setAdapter(contactAdapter);
		// The edit text is clickable only while gesture dialing is enabled.
		if (PreferencesUtil.isGestureEnabled()) {
			contactGrid.setVisibility(View.VISIBLE);
			rightText.setEnabled(true);
			rightText.setOnClickListener(this);
		} else {
			contactGrid.setVisibility(View.INVISIBLE);
			rightText.setEnabled(false);
		}
	}

	@Override
	public void onEvent(Object sender, int eventId, Object data) {
		switch (eventId) {
		case 404:
			// A 404 event with null data, like the one dispatched from onCreate, changes nothing
			// here.
			if (data != null) {
				contacts = (List<ContactInfo>) data;
				contactAdapter.setItems(contacts);
				loadGestureLibrary();
				updateConfirmButton();
				// The welcome dialog appears when exactly one contact is present and the stored
				// flag is unset. The flag is set straight away, so the dialog shows once.
				if (contacts.size() == 1 && !PreferencesUtil.isGestureDial()) {
					CustomDialog.showGestureWelcome(this);
					PreferencesUtil.setGestureDial(true);
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void registerListener() {
		UCore.getInstance().addListener(this);
	}

	@Override
	public void unregisterListener() {
		UCore.getInstance().removeListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UCore.getInstance().dispatchEvent(404, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ctv_gesturedial_set:
			// Flips the check state, saves it, then redraws the grid and title bar from the new
			// state.
			enableCheck.setChecked(!enableCheck.isChecked());
			PreferencesUtil.setGestureEnabled(enableCheck.isChecked());
			initTitleBar();
			break;
		case R.id.btn_title_left:
			saveAndExit();
			break;
		case R.id.tv_title_right:
			setEditMode(true);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key goes through saveAndExit; other keys keep the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveAndExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void updateConfirmButton() {
		// With no contacts the edit text is disabled and delete mode is forced off. Otherwise it
		// is enabled only while the feature is on.
		if (contacts.size() <= 0) {
			rightText.setEnabled(false);
			setEditMode(false);
		} else {
			if (PreferencesUtil.isGestureEnabled()) {
				rightText.setEnabled(true);
				rightText.setOnClickListener(this);
			} else {
				rightText.setEnabled(false);
			}
		}
	}

	private void setEditMode(boolean btnOnclick) {
		// The mode changes only when called with true from edit state. Any other call returns to
		// edit state. For example, pressing edit twice goes from edit to delete mode and back,
		// because the second call finds editMode false.
		if (btnOnclick && editMode) {
			rightText.setText(R.string.setting_speed_dial_ok);
			contactAdapter.setDeleteMode(true);
			editMode = false;
		} else {
			rightText.setText(R.string.lanvemex_edit);
			contactAdapter.setDeleteMode(false);
			editMode = true;
		}
		contactAdapter.notifyDataSetChanged();
	}

	private void initTitleBar() {
		if (enableCheck.isChecked()) {
			contactGrid.setVisibility(View.VISIBLE);
			if (contacts.size() > 0) {
				rightText.setEnabled(true);
				rightText.setOnClickListener(this);
			} else {
				rightText.setEnabled(false);
			}
		} else {
			// Turning the feature off also resets delete mode and the title text, so re-enabling
			// it starts in edit state.
			contactGrid.setVisibility(View.INVISIBLE);
			rightText.setEnabled(false);
			rightText.setText(R.string.lanvemex_edit);
			contactAdapter.setDeleteMode(false);
			editMode = true;
		}
	}

	private void saveAndExit() {
		// A first back press in delete mode only leaves delete mode. A later press stores the
		// check state as the EXTRA_SHOW_GRID_VIEW extra, sets RESULT_GESTURE_SET and closes the
		// screen.
		if (contactAdapter.isDeleteMode()) {
			setEditMode(false);
		} else {
			Intent intent = new Intent();
			intent.putExtra(QuickDialActivity.EXTRA_SHOW_GRID_VIEW, enableCheck.isChecked());
			setResult(QuickDialActivity.RESULT_GESTURE_SET, intent);
			finish();
		}
	}

	private void loadGestureLibrary() {
		// The library object is created once, but load runs on every call, so each new contact
		// list re-reads the file before the adapter gets the library.
		if (gestureLibrary == null) {
			gestureLibrary = GestureLibraries.fromFile(gestureFile);
		}
		gestureLibrary.load();
		contactAdapter.setGestureLibrary(gestureLibrary);
		AppLogger.debug(logTag, gestureLibrary.getGestureEntries().size() + "gestureLibrary.getGestureEntries()");
	}
}
