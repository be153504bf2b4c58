/*
 * Splash screen that decides where the app goes next. onCreate shows the cached start image,
 * chooses how long to stay, posts LoadingStartRunnable after 100 ms and starts LoadingSplashTask.
 * fetchStartPage asks the server for start media, and showStartMedia stores the URL and show time
 * for the next launch while displaying the image now. navigateNext starts the next screen based on
 * stored preferences and then finishes.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.common.AppConstants;
import com.lanvemex.common.AppInfo;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.ImageManager;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.http.HttpApi;
import com.lanvemex.http.result.MediaTip;

public class LoadingActivity extends BaseActivity {

	private ImageView bgImage;
	boolean startPageRequested;
	/**
	 * Milliseconds the splash stays: 1000 by default, 2000 when the channel logo shows, or a
	 * stored value between 1000 and 3000.
	 */
	int displayTime = 1000;

	private void checkFlag() {
		if (!AppConstants.enableSplash) {
		}
	}

	private void prefetchData() {
		new LoadingSplashTask(this).execute();
	}

	/**
	 * Branches are tried in order, and the first match wins. A changed app version goes to
	 * FirstActivity even for a logged-in user with an expired token. That expired-token case
	 * starts nothing here but calls onTokenInvalid(false). The splash finishes in every case.
	 */
	final void navigateNext() {
		if (PreferencesUtil.isAppVersionChanged()) {
			PreferencesUtil.putBoolean("show_task_tips", true);
			startActivity(new Intent(this, FirstActivity.class));
		} else if (PreferencesUtil.isPhoneWithoutPassword()) {
			startActivity(new Intent(this, RegActivity.class));
			AppLogger.writeLogFile("startActivity :start LoginActivity");
		} else if (!PreferencesUtil.isLoggedIn() && AppInfo.isShowWelcome()) {
			// 提供登录注册选择界面
			startActivity(new Intent(this, SelectRegistActivity.class));
		} else if (PreferencesUtil.isLoggedIn() && PreferencesUtil.isUserTokenExpired()) {
			UApplication.getInstance().onTokenInvalid(false);
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("sip_login", true);
			AppLogger.writeLogFile("startActivity :start TabActivity");
			startActivity(intent);
		}
		finish();
	}

	protected void initStartViews() {
		bgImage = (ImageView) findViewById(R.id.iv_start_bg);
		// Showing the channel logo also lengthens the splash to 2000 ms.
		findViewById(R.id.iv_start_channel).setVisibility(AppInfo.isShowChannel() ? View.VISIBLE : View.GONE);
		if (AppInfo.isShowChannel()) {
			this.displayTime = 2000;
		}
	
	}

	/**
	 * show_time is in seconds, and only 1 to 3 is stored, as milliseconds. For example, 2 becomes
	 * 2000, which fits the 1000–3000 window onCreate accepts next launch, while 5 is ignored.
	 */
	public void showStartMedia(MediaTip mediaTip) {
		if (mediaTip != null && !TextUtils.isEmpty(mediaTip.getMediaurl())) {

			int showTime = mediaTip.getShow_time();
			if (showTime > 0 && showTime <= 3) {
				PreferencesUtil.setStartPageStopTime(showTime * 1000);
			}

			String url = mediaTip.getMediaurl();
			PreferencesUtil.setLastStartUrl(url);
			ImageManager.getInstance().displayUrl((Object) this, url, bgImage, R.drawable.img_start, R.drawable.img_start);
		}
	}

	@Override
	public void onEvent(Object sender, int event, Object data) {
	}

	public void fetchStartPage() {
		if (AppInfo.isChangeStartPage()) {
			// Marks that a tagged request is pending so onDestroy can cancel it.
			startPageRequested = true;
			HttpApi.getMediaTips("normal", "start", new MediaTipCallback(this), true, "req_tag_start_page");
		}
	}

	@Override
	public void registerListener() {

	}

	@Override
	public void unregisterListener() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set when the task already existed and was brought forward, so this splash closes without
		// running again.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {
			AppLogger.info("StartActivity", "loading activity");
			checkFlag();
			setContentView(R.layout.activity_start);

			initStartViews();
			EventReporter.init();
			String url = PreferencesUtil.getLastStartUrl();
			// The image URL saved by an earlier showStartMedia is shown at once, but only while
			// start-page changes are enabled; otherwise the layout's default image stays.
			if (!TextUtils.isEmpty(url) && AppInfo.isChangeStartPage()) {
				ImageManager.getInstance().displayUrl((Object) this, url, bgImage, R.drawable.img_start, R.drawable.img_start);
			}

			int displaytime = PreferencesUtil.getStartPageStopTime();
			// A stored time outside 1000–3000 ms is ignored, keeping the default or channel value.
			if (displaytime >= 1000 && displaytime <= 3000)
				this.displayTime = displaytime;
			getHandler().postDelayed(new LoadingStartRunnable(this), 100);
			prefetchData();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the start-page request by its tag so its callback does not act on this finished
		// activity.
		if (startPageRequested) {
			HttpApi.removeRequest("req_tag_start_page");
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
