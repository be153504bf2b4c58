/*
 * Shows the "earn by doing tasks" screen: rows for telling friends, inviting, and sharing to
 * several channels, each with a status text and a reward duration, plus a closable ad banner.
 * onCreate shows any cached share-check result, then asks the server for a fresh one and asks
 * TaskManager for task info. UCore events then redraw the share status, the durations or the
 * banner. Back, from the key or the title button, goes through goBack, which opens MainActivity on
 * its settings tab first when fromNotification is set.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.AppLinkHandler;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.data.AdsCacheManager;
import com.lanvemex.http.HttpApi;
import com.lanvemex.http.result.AdsContentItem;
import com.lanvemex.http.result.CheckShareItem;
import com.lanvemex.http.result.CheckShareResult;
import com.lanvemex.task.TaskCode;
import com.lanvemex.task.TaskInfo;
import com.lanvemex.task.TaskItem;
import com.lanvemex.task.TaskManager;
import com.lanvemex.task.TaskPage;
import com.lanvemex.ui.view.ImageCycleView;

import java.util.ArrayList;
import java.util.List;

public class MoreTaskActivity extends TitleBaseActivity implements
		View.OnClickListener {

	private RelativeLayout adsLayout;
	private TextView sinaTipsView;
	private TextView wxCircleTipsView;
	private TextView wxFriendsTipsView;
	private TextView qzoneTipsView;
	private TextView tencentWeiboTipsView;
	private TextView sinaDurationView;
	private TextView wxCircleDurationView;
	private TextView wxSessionDurationView;
	private TextView qqDurationView;
	private TextView tencentWeiboDurationView;
	private TextView tellFriendsDurationView;
	private TextView inviteDurationView;
	private TextView sinaTitleView;
	private TextView wxCircleTitleView;
	private TextView wxSessionTitleView;
	private TextView tencentWeiboTitleView;
	private TextView qqTitleView;
	private ImageCycleView adView;
	/**
	 * Ads currently shown in the banner. Set by initTitleBar and read by the click listener to map
	 * a position to an item.
	 */
	private ArrayList<AdsContentItem> adsItems;
	private String logTag = "MoreTaskActivity";
	private boolean fromNotification ;

	/**
	 * Maps each item's type to one share row: 9 WeChat session, 10 WeChat circle, 6 Sina, 7
	 * Tencent Weibo, 8 QQ. The row title is replaced only when the item's title is non-empty. The
	 * tips line shows the success text if the item is marked shared, otherwise the failed text.
	 * Items with other types are skipped, and a null or empty result changes nothing.
	 */
	void showShareResult(CheckShareResult result) {
		if (result == null)
			return;

		List<CheckShareItem> items = result.getItem();
		if (items == null || items.size() <= 0)
			return;

		for (CheckShareItem item : items) {
			if (9 == item.getType()) {
				// title
				if (!TextUtils.isEmpty(item.getTitle()))
					wxSessionTitleView.setText(item.getTitle());
				// detail
				wxFriendsTipsView
						.setText(item.isShare() ? item.getSuccess() : item
								.getFailed());

			} else if (10 == item.getType()) {
				// title
				if (!TextUtils.isEmpty(item.getTitle()))
					wxCircleTitleView.setText(item.getTitle());
				// detail
				wxCircleTipsView.setText(item.isShare() ? item.getSuccess()
						: item.getFailed());
			} else if (6 == item.getType()) {
				// title
				if (!TextUtils.isEmpty(item.getTitle()))
					sinaTitleView.setText(item.getTitle());
				// detail
				sinaTipsView.setText(item.isShare() ? item.getSuccess()
						: item.getFailed());
			} else if (7 == item.getType()) {
				// title
				if (!TextUtils.isEmpty(item.getTitle()))
					tencentWeiboTitleView.setText(item.getTitle());
				// detail
				tencentWeiboTipsView.setText(item.isShare() ? item.getSuccess()
						: item.getFailed());
			} else if (8 == item.getType()) {
				// title
				if (!TextUtils.isEmpty(item.getTitle()))
					qqTitleView.setText(item.getTitle());
				// detail
				qzoneTipsView
						.setText(item.isShare() ? item.getSuccess() : item
								.getFailed());
			}
		}

	}

	/**
	 * Shows or hides the ad banner. Closing the banner stores the time; for example, closed one
	 * day ago gives a span of 86400000, under 172800000, so it stays hidden. With no stored time
	 * the span is the full current time, so the banner shows whenever TaskManager's ad cache has
	 * items, which then cycle every 4000 ms.
	 */
	private void initTitleBar() {
		long lastRefreshTime = PreferencesUtil.getLong2(
				"task_adds_refreshtime", 0L);
		long span = System.currentTimeMillis() - lastRefreshTime;
		// banner stays hidden for two days after being closed
		if (span < 172800000L) {
			adsLayout.setVisibility(View.GONE);
		} else {
			adsItems = (ArrayList<AdsContentItem>) AdsCacheManager
					.getInstance().getTaskList();
			if (adsItems == null || adsItems.isEmpty()) {
				adsLayout.setVisibility(View.GONE);
			} else {
				adsLayout.setVisibility(View.VISIBLE);
				adView.setData(adsItems, adListener, 4000L, false);
			}
		}
	}

	/**
	 * Anonymous subclass of MoreTaskImageListener. A click is ignored while the activity is
	 * finishing or when the position lies beyond the current ads list. Otherwise it reports the
	 * item's recommend key and opens its target URL without a new window.
	 */
	private ImageCycleView.ImageCycleListener adListener = new MoreTaskImageListener(this) {
		@Override
		public void onImageClick(AdsContentItem item, int postion, View imageView) {

			if (MoreTaskActivity.this.isFinishing()) {
				return;
			}
			if (postion < adsItems.size()) {
				AdsContentItem topic = adsItems.get(postion);
				EventReporter.onClick(MoreTaskActivity.this, "e_title_ads", ""
						+ topic.getRecommendkey());
				AppLinkHandler.openUrl(MoreTaskActivity.this,
						topic.getTargetUrl(), false);
			}

		}
	};

	private void goBack() {
		if (fromNotification) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("more_notify", true);
			startActivity(intent);
		}
		finish();

	}

	private void requestShareCheck() {
		if (PreferencesUtil.isLoggedIn()) {
			// The cached result is drawn at once so the rows are filled before the network reply
			// arrives. The request is tagged so that onDestroy can cancel it.
			CheckShareResult result = TaskManager.getCachedCheckShare();
			if (result != null) {

				showShareResult(result);
			}
			HttpApi.checkShare("", new MoreTaskShareCallback(this),
					"check_share_tag");
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_more_task;
	}

	@Override
	public void onEvent(Object sender, int eventCode, Object data) {
		switch (eventCode) {
		case 506:
			// The event data is the share type as an Integer. The matching cached item is marked
			// shared, cached again, and the rows are redrawn; nothing happens if there is no cache
			// or no item of that type.
			Integer shareResult = (Integer) data;

			CheckShareResult result = TaskManager.getCachedCheckShare();
			if (result != null) {
				CheckShareItem item = result.getCheckShareItem(shareResult);
				if (item != null) {
					item.setShare(true);
					TaskManager.cacheCheckShare(result, false);
					showShareResult(result);
				}
			}

			break;

		case 511:
			updateTaskDurations();
			break;
		case 519:
			initTitleBar();
			break;
		default:
			break;
		}
	}

	/**
	 * For each task code, the duration view is shown with the duration only if the task exists and
	 * its duration is above 0. A task with duration 0, or one that is missing, hides its view.
	 */
	private void updateTaskDurations() {
		TaskInfo statsInfo = TaskManager.getInstance().getTaskInfo();
		if (null != statsInfo) {
			statsInfo.getTasks();
			TaskItem task = statsInfo.getTaskItem(TaskCode.NOTICE);
			if (task != null && task.getDuration() > 0) {
				tellFriendsDurationView.setVisibility(View.VISIBLE);
				tellFriendsDurationView.setText(String.valueOf(task.getDuration()));
			} else {
				tellFriendsDurationView.setVisibility(View.GONE);
			}

			task = statsInfo.getTaskItem(TaskCode.SMS_INVITE);
			if (task != null && task.getDuration() > 0) {
				inviteDurationView.setVisibility(View.VISIBLE);
				inviteDurationView.setText(String.valueOf(task.getDuration()));
			} else {
				inviteDurationView.setVisibility(View.GONE);
			}

			task = statsInfo.getTaskItem(TaskCode.WX_SESSION_SHARE);
			if (task != null && task.getDuration() > 0) {
				wxSessionDurationView.setVisibility(View.VISIBLE);
				wxSessionDurationView.setText(String.valueOf(task.getDuration()));
			} else {
				wxSessionDurationView.setVisibility(View.GONE);
			}

			task = statsInfo.getTaskItem(TaskCode.WX_CIRCLE);
			if (task != null && task.getDuration() > 0) {
				wxCircleDurationView.setVisibility(View.VISIBLE);
				wxCircleDurationView.setText(String.valueOf(task.getDuration()));
			} else {
				wxCircleDurationView.setVisibility(View.GONE);
			}

			task = statsInfo.getTaskItem(TaskCode.SINA_SHARE);
			if (task != null && task.getDuration() > 0) {
				sinaDurationView.setVisibility(View.VISIBLE);
				sinaDurationView.setText(String.valueOf(task.getDuration()));
			} else {
				sinaDurationView.setVisibility(View.GONE);
			}

			task = statsInfo.getTaskItem(TaskCode.T_WB_SHAHE);
			if (task != null && task.getDuration() > 0) {
				tencentWeiboDurationView.setVisibility(View.VISIBLE);
				tencentWeiboDurationView.setText(String.valueOf(task.getDuration()));
			} else {
				tencentWeiboDurationView.setVisibility(View.GONE);
			}

			task = statsInfo.getTaskItem(TaskCode.QQ_SHARE);
			if (task != null && task.getDuration() > 0) {
				qqDurationView.setVisibility(View.VISIBLE);
				qqDurationView.setText(String.valueOf(task.getDuration()));
			} else {
				qqDurationView.setVisibility(View.GONE);
			}

		}
	}

	@Override
	protected void initViews() {
		leftButton.setOnClickListener(this);
		findViewById(R.id.rl_more_task_tell_my_unumber)
				.setOnClickListener(this);
		findViewById(R.id.rl_more_task_invite_friend).setOnClickListener(this);
		findViewById(R.id.rl_more_task_share_wechat).setOnClickListener(this);
		findViewById(R.id.rl_more_task_share_wechat_circle).setOnClickListener(
				this);
		findViewById(R.id.rl_more_task_share_sina_weibo).setOnClickListener(
				this);
		findViewById(R.id.rl_more_task_share_tencent_weibo).setOnClickListener(
				this);
		findViewById(R.id.rl_more_task_share_qzone).setOnClickListener(this);

		sinaTipsView = (TextView) findViewById(R.id.tv_more_task_sina_tips);
		wxCircleTipsView = (TextView) findViewById(R.id.tv_more_task_wx_circle_tips);
		wxFriendsTipsView = (TextView) findViewById(R.id.tv_more_task_wx_friends_tips);
		qzoneTipsView = (TextView) findViewById(R.id.tv_more_task_qzone_tips);
		tencentWeiboTipsView = (TextView) findViewById(R.id.tv_more_task_tencent_weibo_tips);

		// get title textview ids
		wxCircleTitleView = (TextView) findViewById(R.id.tv_more_task_wx_circle);
		wxSessionTitleView = (TextView) findViewById(R.id.tv_more_task_wxsession);
		qqTitleView = (TextView) findViewById(R.id.tv_more_task_qq);
		tencentWeiboTitleView = (TextView) findViewById(R.id.tv_more_task_t_weibo);
		sinaTitleView = (TextView) findViewById(R.id.tv_more_task_sina);

		// durations
		tellFriendsDurationView = (TextView) findViewById(R.id.tv_more_tell_friends_duration);
		inviteDurationView = (TextView) findViewById(R.id.tv_more_invite_duration);
		sinaDurationView = (TextView) findViewById(R.id.tv_more_task_sina_duration);
		qqDurationView = (TextView) findViewById(R.id.tv_more_task_qq_duration);
		tencentWeiboDurationView = (TextView) findViewById(R.id.tv_more_task_t_weibo_duration);
		wxSessionDurationView = (TextView) findViewById(R.id.tv_more_share_wx_duration);
		wxCircleDurationView = (TextView) findViewById(R.id.tv_more_share_circle_duration);

		// task list banner
		adView = (ImageCycleView) findViewById(R.id.ad_view);
		adsLayout = (RelativeLayout) findViewById(R.id.rl_adds);
		findViewById(R.id.iv_message_banner_close).setOnClickListener(this);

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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_message_banner_close:
			adsLayout.setVisibility(View.GONE);
			// The stored close time is what initTitleBar compares against to keep the banner
			// hidden for two days.
			PreferencesUtil.putLong("task_adds_refreshtime",
					System.currentTimeMillis());
			break;
		// 告诉你的朋友
		case R.id.rl_more_task_tell_my_unumber:
			TaskManager.openTellFriends(this, null, TaskPage.TASK_LIST);
			break;
		// 邀请好友注册
		case R.id.rl_more_task_invite_friend:

			EventReporter.onWarning(this, "做任务赚话费");
			TaskManager.openInvite(this, null, TaskPage.TASK_LIST);
			break;
		// share to wechat
		case R.id.rl_more_task_share_wechat:
			TaskManager.shareToWeChat(this, null, TaskPage.TASK_LIST);
			break;
		// share to wechat circle of friends
		case R.id.rl_more_task_share_wechat_circle:
			TaskManager.shareToWeChatCircle(this, null, TaskPage.TASK_LIST);
			break;

		// go to share sina weibo
		case R.id.rl_more_task_share_sina_weibo:
			TaskManager.openShareActivity(this, null, false, TaskPage.TASK_LIST);
			break;
		// share to tencent weibo
		case R.id.rl_more_task_share_tencent_weibo:
			TaskManager.openPage(this, null, TaskPage.TASK_LIST);
			break;
		// share to qq zone
		case R.id.rl_more_task_share_qzone:
			TaskManager.openPageForced(this, null, TaskPage.TASK_LIST);
			break;
		case R.id.btn_title_left:
			goBack();

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestShareCheck();

		leftButton.setVisibility(View.VISIBLE);
		titleText.setText(R.string.more_gain_task_title);
		TaskManager.requestTaskInfo();
		initTitleBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels, by its tag, the share-check request started in requestShareCheck. The banner's
		// cycling is stopped as well.
		HttpApi.removeRequest("check_share_tag");
		adView.stopPlay();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back is consumed and routed through goBack, so the MainActivity hop on the notification
		// path applies to the key as well as to the title button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;

	}

	@Override
	protected void onPause() {
		super.onPause();
		adView.stopPlay();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The banner cycles only while the activity is resumed; onPause stops it.
		adView.startPlay();
	}

}
