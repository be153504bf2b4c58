package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.ListView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.contact2.Channel;
import com.lanvemex.data.AdsCacheManager;
import com.lanvemex.data.DownloadManagerHelper;
import com.lanvemex.http.CallbackListener;
import com.lanvemex.http.HttpApi;
import com.lanvemex.http.result.AdsContentItem;
import com.lanvemex.task.ShareContentManager;
import com.lanvemex.task.TaskInfo;
import com.lanvemex.task.TaskItem;
import com.lanvemex.task.TaskManager;
import com.lanvemex.task.TaskPage;
import com.lanvemex.ui.adapter.AdsAdapter;
import com.lanvemex.ui.adapter.TaskAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Daily sign-in page: the sign calendar of SignActivity, a sign-in button, the share tasks that
 * earn more time and the recommended apps.
 */
public class PickTimeActivity extends SignActivity {
	/** Set when the user has just signed in from the find tab, so the success view shows at once. */
	public static final String EXTRA_FROM_SIGN = "from_sign";

	View signDayView;
	private View signButton;
	private View signSuccessView;
	List<TaskItem> taskItems = new ArrayList<TaskItem>();
	List<AdsContentItem> adsItems;
	private TaskAdapter taskAdapter;
	private AdsAdapter appAdapter;
	CallbackListener taskDetailCallback = new SignDayCallback(this);

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pick_time;
	}

	@Override
	protected void initViews() {
		super.initViews();
		signDayView = findViewById(R.id.tv_sign_continuous_days);
		signButton = findViewById(R.id.btn_sign_in);
		signButton.setOnClickListener(this);
		signSuccessView = findViewById(R.id.tv_sign_success);
		signSuccessView.setOnClickListener(new PickTimeNoOpClickListener(this));
		ListView taskList = (ListView) findViewById(R.id.lv_sign_tasks);
		taskAdapter = new TaskAdapter(this);
		taskAdapter.setClickListener(new TaskShareClickListener(this));
		taskList.setAdapter(taskAdapter);
		ListView appList = (ListView) findViewById(R.id.lv_sign_apps);
		appAdapter = new AdsAdapter(this);
		appAdapter.setClickListener(new AdsButtonClickListener2(this));
		appList.setAdapter(appAdapter);
		appList.setOnItemClickListener(new PickTimeItemClickListener(this));
		refreshTasks();
		refreshApps();
		if (getIntent().getBooleanExtra(EXTRA_FROM_SIGN, false))
			showSignSuccess();
	}

	@Override
	public void onEvent(Object caller, int eventId, Object data) {
		super.onEvent(caller, eventId, data);
		if (eventId == 511)
			refreshTasks();
		else if (eventId == 519)
			refreshApps();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.btn_sign_in) {
			super.onClick(v);
		} else if (NetworkUtils.checkNetworkOrAlert(this) && CommonUtils.checkLoggedIn(this)) {
			showLoadingDialog(getString(R.string.more_signin_loading));
			HttpApi.giveGift(4, 12, "", new SignInCallback(this), null);
		}
	}

	private void refreshTasks() {
		TaskInfo info = TaskManager.getInstance().getTaskInfo();
		if (info != null) {
			taskItems = info.getShareTaskList();
			taskAdapter.setTasks(taskItems);
		}
	}

	private void refreshApps() {
		adsItems = AdsCacheManager.getInstance().getGame();
		if (adsItems != null)
			appAdapter.setItems(adsItems);
	}

	void updateSignDays(int days) {
		setSignDays(days);
	}

	/** A category row shows its apps in place of the list. */
	void showSonItems(AdsContentItem item) {
		if (item.getList() != null && item.getList().getItem() != null) {
			adsItems = item.getList().getItem();
			appAdapter.setItems(adsItems);
		}
	}

	void showSignSuccess() {
		signButton.setEnabled(false);
		signSuccessView.setVisibility(View.VISIBLE);
	}

	/** With auto-lottery on, a successful sign-in goes straight to the lottery share. */
	void doAutoLottery() {
		Channel channel = ShareContentManager.getInstance().getLotteryShareContent();
		String imgURL = channel.getTags() != null && channel.getTags().size() > 0 ? channel.getTags().get(0) : "";
		TaskManager.showShareDialog(this, channel.getSubtitle(), imgURL, TaskPage.TASK_LOTTERY, true, false);
	}

	void downloadApp(AdsContentItem item) {
		DownloadManagerHelper.getInstance().startDownload(item);
	}

	void installApp(AdsContentItem item) {
		DownloadManagerHelper.getInstance().installAdsItem(item);
	}

	void openApp(AdsContentItem item) {
		DownloadManagerHelper.getInstance().openAdsItem(item);
	}
}
