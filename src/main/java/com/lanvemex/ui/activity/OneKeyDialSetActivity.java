/*
 * Manages speed-dial slots shown in a grid through QuickDialAdapter. onCreate dispatches 414 to
 * request the stored quick numbers. onResult turns them into a map from slot number to entry,
 * passes it to the adapter and updates the edit button. The title's right text toggles delete mode
 * through setEditMode, and the left button or a key press first leaves delete mode before the
 * screen can close. A result code of 10 adds a number through event 411, and the first assignment
 * shows a one-time welcome dialog.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.contact2.QuickNumber;
import com.lanvemex.contact2.UContact;
import com.lanvemex.ui.adapter.QuickDialAdapter;
import com.lanvemex.ui.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OneKeyDialSetActivity extends TitleBaseActivity implements View.OnClickListener
{
	private String tag = OneKeyDialSetActivity.class.getSimpleName();
	private GridView contactGrid;
	private QuickDialAdapter quickDialAdapter;
	private List<QuickNumber> quickNumbers = new ArrayList<QuickNumber>(11);
	// 为true时点击编辑按钮可进入删除状态
	private boolean editMode;
	private UContact contact;
	private boolean showUNumber;

	/**
	 * editMode is always the opposite of the adapter's delete mode. Starting from editMode true,
	 * setEditMode(true) turns delete mode on, shows the OK label and clears editMode. A second
	 * setEditMode(true) takes the else branch and turns it off. setEditMode(false) always leaves
	 * delete mode.
	 */
	private void setEditMode(boolean deleteMode)
	{
		// edit mode
		if (deleteMode && editMode)
		{
			rightText.setText(R.string.setting_speed_dial_ok);
			quickDialAdapter.setDeleteMode(true);
			editMode = false;
		}
		else
		{
			rightText.setText(R.string.lanvemex_edit);
			quickDialAdapter.setDeleteMode(false);
			editMode = true;
		}
		quickDialAdapter.notifyDataSetChanged();
	}

	public OneKeyDialSetActivity()
	{
		// Starting true means the first tap on the edit text enters delete mode.
		this.editMode = true;
	}

	private void initTitleBar()
	{
		// This counts every returned entry, including those without a contact. With none, the edit
		// text is made unclickable and delete mode is forced off.
		if (quickNumbers.size() <= 0)
		{
			// 如果没有数据，编辑按钮不可用
			rightText.setClickable(false);
			setEditMode(false);
		}
		else
		{
			rightText.setClickable(true);
			rightText.setOnClickListener(this);
		}
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.layout_onekey_dial;
	}

	@Override
	public void onResult(Object sender, int eventID, Object value)
	{
		switch (eventID)
		{
			case 414:
				if (value != null)
				{
					HashMap<Integer, QuickNumber> map = new HashMap<Integer, QuickNumber>();
					// The unchecked cast replaces the list field, and onActivityResult later reads
					// its size to detect the first assignment.
					quickNumbers = (List<QuickNumber>) value;
					for (int i = 0; i < quickNumbers.size(); i++)
					{
						QuickNumber temp = quickNumbers.get(i);
						int key = temp.getNumber();
						// Entries without a contact stay in quickNumbers but are left out of the
						// map. If two entries share a slot number, the later one wins.
						if (temp.getContact() != null)
							map.put(key, temp);

					}
					quickDialAdapter.setContacts(map);
					initTitleBar();
				}
				break;
		}
	}

	@Override
	protected void initViews()
	{
		// Assumes the launching intent carries extras; the "contact" and "bUnum" values are
		// optional inside them.
		contact = (UContact) getIntent().getExtras().getSerializable("contact");
		showUNumber = getIntent().getExtras().getBoolean("bUnum");

		leftButton.setVisibility(View.VISIBLE);
		rightText.setText(R.string.lanvemex_edit);
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		titleText.setText(R.string.setting_speeddial_onekeydial);
		contactGrid = (GridView) findViewById(R.id.gv_onkeydial_contacts);
		// A fully transparent color as the selector removes the grid's pressed highlight.
		contactGrid.setSelector(new ColorDrawable(0));
		quickDialAdapter = new QuickDialAdapter(this, 3);
		if (contact != null)
		{
			quickDialAdapter.setSelectedContact(contact);
		}
		contactGrid.setAdapter(quickDialAdapter);
		// The adapter's edit mode is changed only when bUnum is true; otherwise it keeps its
		// default.
		if (showUNumber)
		{
			quickDialAdapter.setEditMode(showUNumber);
		}
	}

	@Override
	public void registerListeners()
	{
		UCore.getInstance().addListener(this);
	}

	@Override
	public void unregisterListeners()
	{
		UCore.getInstance().removeListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == 10 && data != null)
		{
			String quickPhone = data.getStringExtra("quick_phone");
			// A missing slot number defaults to slot 1.
			int num = data.getIntExtra("quick_num", 1);
			QuickNumber quickNumber = new QuickNumber(num, quickPhone);
			// The size is read before the add is dispatched, so the first-time check reflects the
			// list as it was before this number.
			int quickSize = quickNumbers.size();
			UCore.getInstance().dispatchEvent(411, quickNumber);
			EventReporter.onStart(this);
			// The welcome dialog appears only when there were no entries and the stored flag is
			// unset, and setting the flag keeps it from appearing again.
			if (quickSize <= 0 && !PreferencesUtil.isOneKeyDial())
			{
				CustomDialog.showWelcome(this);
				PreferencesUtil.setOneKeyDial(true);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_title_left:
				// While deleting, the left button only leaves delete mode, and a second press is
				// needed to close.
				if (quickDialAdapter.isDeleteMode())
				{
					setEditMode(false);
				}
				else
				{
					finish();
				}
				break;
			case R.id.tv_title_right:
				setEditMode(true);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		UCore.getInstance().dispatchEvent(414, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Any key, not just back, is consumed to leave delete mode first, and it reaches the
		// default handling only when not deleting.
		if (quickDialAdapter.isDeleteMode())
		{
			setEditMode(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
