/*
 * Base for screens with the shared title bar. onCreate sets activity_base and binds the title-bar
 * views to protected fields. It then inflates the subclass's getLayoutId into the container and
 * finally calls initViews. Because getLayoutId runs before initViews, it may only use state set
 * before super.onCreate. Both title buttons start invisible, and the left one already
 * finishes-or-goes-back through TitleBackClickListener, so subclasses only set it visible.
 */
package com.lanvemex.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;

/**
 * 带有标题栏的Activity基类，如果有标题栏需要继承此Activity
 */
public abstract class TitleBaseActivity extends BaseActivity {
    protected LinearLayout container;
    protected RelativeLayout titleBar;
    protected ImageView leftButton;
    protected ImageView rightButton;
    protected TextView leftText;
    protected TextView rightText;
    protected TextView titleText;
    protected RelativeLayout titleRoot;
    private FrameLayout baseLayout;
    
    /**
     * 获取当前Activity的布局ID
     */
    abstract protected int getLayoutId();
    
    /**
     * 初始化控件
     */
    abstract protected void initViews();
    
    private void initTitleBar() {
        baseLayout = (FrameLayout) findViewById(R.id.layout_base);
        titleBar = (RelativeLayout) findViewById(R.id.activity_base_title);
        titleRoot = (RelativeLayout) titleBar.findViewById(R.id.rl_title);
        titleText = (TextView) titleBar.findViewById(R.id.tv_title_name);
        leftButton = (ImageView) titleBar.findViewById(R.id.btn_title_left);
        rightButton = (ImageView) titleBar.findViewById(R.id.btn_title_right);
        leftText = (TextView) findViewById(R.id.tv_title_left);
        rightText = (TextView) findViewById(R.id.tv_title_right);
        titleBar.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.INVISIBLE);
        leftButton.setOnClickListener(new TitleBackClickListener(this));
        rightButton.setVisibility(View.INVISIBLE);
        container = (LinearLayout) findViewById(R.id.activity_container);
        int layoutId = getLayoutId();
        // A layout id of 0 inflates nothing. getLayoutId is called again for the inflation, so it
        // must return the same value both times. The content fills the container in both
        // directions.
        if (layoutId != 0) {
            container.addView(LayoutInflater.from(getBaseContext()).inflate(
                    getLayoutId(),null),ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        initTitleBar();
        initViews();
    }
    
    protected void setTitleBarVisible(boolean visible) {
        // GONE also frees the bar's space, unlike INVISIBLE.
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
