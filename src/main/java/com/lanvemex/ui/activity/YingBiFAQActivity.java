/*
 * Static FAQ page: the shared title bar gets the FAQ title, and its left button is made visible.
 * TitleBaseActivity already wires that button, and no UCore events are handled.
 */
package com.lanvemex.ui.activity;

import android.view.View;

import com.huyingcall.youliao.R;

/**
 * 应币常见问题FAQ
 * 
 */
public class YingBiFAQActivity extends TitleBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yingbi_faq;
    }

    @Override
    public void registerListener() {
        
    }

    @Override
    public void unregisterListener() {
        
    }

    @Override
    public void onEvent(Object caller, int eventId, Object data) {
        
    }

    @Override
    protected void initViews() {
        titleText.setText(getString(R.string.yingbi_faq));
        leftButton.setVisibility(View.VISIBLE);
    }
}
