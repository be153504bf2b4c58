/*
 * Shows one of eight overlay tip pages, chosen by the "key_show_type" intent extra. Type 1 is a
 * notice, 2 the unregistered-present tip, 3 the more-task tip and 4 the sign-rule web page; 5 to 8
 * are user guides. onCreate must read the type before super.onCreate, because
 * TitleBaseActivity.onCreate calls getLayoutId and then initViews, and both switch on it. An
 * unknown type finishes with no content inflated. The back key works only for types 1 and 4. Close
 * targets finish the activity, and some also clear preference flags.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.AppLinkHandler;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.http.result.NoticeInfoResult;

/**
 * 小提示Activity
 * 
 */
public class TipsActivity extends TitleBaseActivity implements View.OnClickListener {
    
    /**
     * Stays 0 when the extra is missing, which getLayoutId treats as unknown.
     */
    private int showType = 0;
    
    @Override
    protected int getLayoutId() {
        switch(showType) {
            case 1: return R.layout.activity_show_notice;
            case 2: return R.layout.layout_unregist_present_tips;
            case 3: return R.layout.layout_more_task_tips;
            case 4: return R.layout.layout_more_sign_rule_tips;
            case 5: return R.layout.layout_userguide_photo;
            case 6: return R.layout.layout_photo_guide;
            case 7: return R.layout.layout_message_guide;
            case 8: return R.layout.layout_calllog_guide;
            // Returning 0 makes TitleBaseActivity skip inflation; initViews still runs, but its
            // switch matches nothing.
            default:
                finish();
                return 0;
        }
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
        // The shared title bar is hidden for every type.
        setTitleBarVisible(false);
        switch(showType) {
        case 1:
            showNotice();
            break;
        case 2:
            findViewById(R.id.iv_unregister_present_tips).setOnClickListener(this);
            break;
        case 3: {
            // The flag is cleared as soon as the tip is shown, not when it is closed.
            PreferencesUtil.putBoolean("show_task_tips", false);
            // locationY becomes the height of the top spacer, so the tip content starts at that
            // offset; for example, 300 gives a 300-pixel spacer. A missing extra collapses it to
            // 0.
            int topHeight = getIntent().getIntExtra("locationY", 0);
            
            View topView = findViewById(R.id.view_moretask_top);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topView.getLayoutParams();
            lp.height = topHeight;
            topView.setLayoutParams(lp);
            findViewById(R.id.rl_more_task_tips).setOnClickListener(this);
            }
            break;
        case 4: {
                String signRuleUrl = PreferencesUtil.getSignRuleUrl();
                findViewById(R.id.iv_signrule_close).setOnClickListener(this);
                // With no URL the WebView loads nothing.
                if (!TextUtils.isEmpty(signRuleUrl)) {
                    WebView webView = (WebView) findViewById(R.id.webview_signrule_rule);
                    webView.setWebChromeClient(webChromeClient);
                    webView.setWebViewClient(webViewClient);
                    webView.loadUrl(signRuleUrl);
                }
            }
            break;
        case 5: {
            findViewById(R.id.rl_userguide).setOnClickListener(this);
            }
            break;
        case 6:
            findViewById(R.id.ll_userphto_guide).setOnClickListener(this);
            break;
        case 7:
            View msgGuidView = findViewById(R.id.rl_msg_guide);
            findViewById(R.id.iv_msg_guide_close).setOnClickListener(this);
            applyGuidePosition(msgGuidView);
            break;
        case 8:
            View logGuidView = findViewById(R.id.rl_calllog_guide);
            findViewById(R.id.iv_calllog_guide_close).setOnClickListener(this);
            applyGuidePosition(logGuidView);
            break;
        }
    }

    /**
     * Keeps http and https links inside this WebView by loading them here and returning true.
     * Other schemes return false and are left to the WebView's default handling.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                view.loadUrl(url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };
    
    /**
     * Hides the loading spinner once the page reports full progress.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress >= 100) {
                findViewById(R.id.loading_progress).setVisibility(View.GONE);
            }
        }
    };
    
    @SuppressWarnings("deprecation")
    private void applyGuidePosition(View guideLayout) {
        int topMargin = (int) getIntent().getIntExtra("locationY", 0);
        int leftMargin = (int) getIntent().getIntExtra("locationX", 0);
        RelativeLayout.LayoutParams msgLp = (RelativeLayout.LayoutParams) guideLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(msgLp);
        margin.setMargins(leftMargin, topMargin, leftMargin + margin.width, topMargin + margin.height);
        RelativeLayout.LayoutParams newLp = new RelativeLayout.LayoutParams(margin);
        guideLayout.setLayoutParams(newLp);
    }
    
    /**
     * Expects at least one context entity and shows only the first; a missing extra finishes the
     * activity.
     */
    private void showNotice() {
        if (getIntent() != null) {
            NoticeInfoResult noticeInfoResult = (NoticeInfoResult) getIntent().getSerializableExtra("key_notice_info");
            if (null == noticeInfoResult) {
                finish();
            } else {
                ((TextView)findViewById(R.id.tv_notice_title)).setText(
                        noticeInfoResult.getContextEntities().get(0).getTitle());
                ((TextView)findViewById(R.id.tv_notice_content)).setText(
                        noticeInfoResult.getContextEntities().get(0).getText());
                ((TextView)findViewById(R.id.tv_notice_href)).setText(
                        noticeInfoResult.getContextEntities().get(0).getHref());
                findViewById(R.id.iv_notice_close).setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.rl_notice:
        case R.id.iv_notice_close:
            finish();
            break;
        case R.id.tv_notice_href:
            // The link text itself is used as the URL.
            String url = ((TextView)v).getText().toString();
            if (!TextUtils.isEmpty(url)) {
                AppLinkHandler.openInBrowser(this, url);
            }
            break;
        case R.id.iv_unregister_present_tips:
            // Clears "show_calllog_tips" while closing the type 2 tip.
            PreferencesUtil.putBoolean("show_calllog_tips", false);
            finish();
            break;
        case R.id.rl_more_task_tips:
            // There is no break here, so this case falls through to the next one, which calls
            // finish() again.
            finish();
        case R.id.iv_signrule_close:
            finish();
            break;
        case R.id.rl_userguide: {
                // Type 5 leads to MainActivity's dial pad page, and type 6 to MainActivity with
                // the left menu open.
                Intent i = new Intent(this, MainActivity.class);
                i.putExtra("dial_pad_page", true);
                startActivity(i);
                finish();
            }
            break;
        case R.id.ll_userphto_guide: {
                Intent i = new Intent(this, MainActivity.class);
                i.putExtra("open_left_menu", true);
                startActivity(i);
                finish();
            }
            break;
            case R.id.iv_msg_guide_close:
                // Clears the message-guide flag before closing.
                PreferencesUtil.setShowMsgGuide(false);
                finish();
                break;
            case R.id.iv_calllog_guide_close:
                PreferencesUtil.setShowCalllogGuide(false);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate; see getLayoutId and initViews.
        showType = getIntent().getIntExtra("key_show_type", 0);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts as true so the back key is consumed for every type except 1 and 4; other keys go
        // to the default handling.
        boolean ret = true;
        
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //只有公告和签到规则页响应返回键，其他提示页屏蔽返回键
            if (showType == 1) {
                ret = super.onKeyDown(keyCode, event);
            } else if (showType == 4) {
                ret = super.onKeyDown(keyCode, event);
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
