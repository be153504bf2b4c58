/*
 * Shows a list of region names supplied by the caller and returns the one chosen. initViews reads
 * the second_level string list from the launching intent's extras. It attaches a
 * StringRegionAdapter only when that list is non-empty, then wires the back button and the
 * item-click listener. finishWithResult sends selectedRegion back under second_level_return with
 * result code 1.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.huyingcall.youliao.R;
import com.lanvemex.ui.adapter.StringRegionAdapter;

import java.util.ArrayList;

public class SecondLevelRegionActivity extends TitleBaseActivity {
	private ListView listView;
	private ImageView backButton;
	StringRegionAdapter adapter;
	ArrayList<String> regions;
	/**
	 * Region sent back by finishWithResult; if it is still null, an empty string is sent in its
	 * place.
	 */
	String selectedRegion;
	
	View.OnClickListener backClickListener = new SecondLevelBackClickListener(this);

	private void initTitleBar() {
		listView.setOnItemClickListener(new SecondLevelItemClickListener(this));
	}

	final void finishWithResult() {
		Intent intent = new Intent();
		if (selectedRegion == null) {
			selectedRegion = "";
		}
		intent.putExtra("second_level_return", selectedRegion);
		setResult(1, intent);
		finish();
	}

	@Override
	protected void initViews() {
		setTitleBarVisible(false);
		listView = (ListView) findViewById(R.id.activity_region_lv);
		// getExtras must not be null here, so this screen must be started with extras. A missing
		// or empty list leaves the ListView without an adapter.
		regions = getIntent().getExtras().getStringArrayList("second_level");
		if (regions != null && regions.size() != 0) {
			adapter = new StringRegionAdapter(this, regions);
			listView.setAdapter(adapter);
		}
		backButton = (ImageView) findViewById(R.id.activity_region_btn_title_left);
		backButton.setOnClickListener(backClickListener);
		initTitleBar();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_region;
	}

	@Override
	public void registerEventListener() {
		
	}

	@Override
	public void unregisterEventListener() {
		
	}

	@Override
	public void onEvent(Object source, int id, Object data) {
		
	}
}
