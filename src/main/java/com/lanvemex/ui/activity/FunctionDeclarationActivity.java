/*
 * Shows a static function-description screen: getLayoutId supplies the layout and initViews shows
 * the back button and sets the title. It registers no listeners and ignores events.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.huyingcall.youliao.R;

/**
 * 
 * LanveMex 功能说明界面
 * 
 */
public class FunctionDeclarationActivity extends TitleBaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.layout_function_declaration;
	}

	@Override
	protected void initViews() {
		leftButton.setVisibility(View.VISIBLE);
		titleText.setText(R.string.function_declaration);
	}

	@Override
	public void registerListener() {
	}

	@Override
	public void unregisterListener() {
	}

	@Override
	public void onEvent(Object sender, int eventId, Object data) {
	}

}
