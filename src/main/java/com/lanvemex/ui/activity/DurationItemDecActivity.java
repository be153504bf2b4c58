/*
 * Call-duration detail screen with six month tabs, from the oldest at index 0 to the current month
 * at index 5. initViews finds the views and fills monthIndicators and monthLabels in tab order.
 * initTitleBar then tags each tab layout with its yyyyMM string and labels tabs one to five with
 * their month numbers. onCreate requests the current month, and a tab click selects that tab and
 * requests page 1 of its month. Every request uses one tag, so a new request removes the pending
 * one. showDurations replaces the list items, and updateList appends to them.
 */
package com.lanvemex.ui.activity;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.http.HttpApi;
import com.lanvemex.http.result.UserDurationTrans;
import com.lanvemex.ui.adapter.DurationListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 通话时长明细
 */
public class DurationItemDecActivity extends TitleBaseActivity implements
		View.OnClickListener {

	private ListView listView;
	private RelativeLayout monthLayout1;
	private RelativeLayout monthLayout2;
	private RelativeLayout monthLayout3;
	private RelativeLayout monthLayout4;
	private RelativeLayout monthLayout5;
	private RelativeLayout monthLayout6;
	/**
	 * Parallel lists in tab order, where index i matches layout ll_month(i+1) in onClick.
	 */
	private ArrayList<View> monthIndicators = new ArrayList<View>();
	private ArrayList<TextView> monthLabels = new ArrayList<TextView>();

	private TextView monthLabel1;

	private TextView monthLabel2;

	private TextView monthLabel3;

	private TextView monthLabel4;

	private TextView monthLabel5;

	private TextView monthLabel6;

	private View monthIndicator1;

	private View monthIndicator2;

	private View monthIndicator3;

	private View monthIndicator4;

	private View monthIndicator5;

	private View monthIndicator6;

	private TextView emptyView;

	private DurationListAdapter durationAdapter;

	/**
	 * Shared request tag; removeRequest with this tag drops the pending request before each new
	 * one and when the screen is destroyed.
	 */
	public static String requestTag = "req_duration_detail";

	/**
	 * 选择月份
	 * 
	 * @param month
	 *            索引
	 */
	private void selectMonth(int month) {
		// Every label is deselected, and only the chosen index gets a visible indicator and a
		// selected label. The others become INVISIBLE and keep their space. An index outside 0 to
		// 5 leaves all indicators hidden.
		for (int i = 0; i < monthIndicators.size(); i++) {
			monthLabels.get(i).setSelected(false);
			if (month == i) {
				monthIndicators.get(month).setVisibility(View.VISIBLE);
				monthLabels.get(month).setSelected(true);
			} else {
				monthIndicators.get(i).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 初始化各月份的标签和请求月份
	 */
	private void initTitleBar() {
		// Tab six gets the current month's tag but keeps its layout text. Each step then moves
		// back one month, and MONTH is zero-based, hence the +1. Example: when the current month
		// is February, tabs five and four read 1月 and 12月, and tab four's yyyyMM tag has the year
		// lowered by one.
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		monthLayout6.setTag(DateFormat.format("yyyyMM",
				calendar));
		calendar.add(Calendar.MONTH, -1);
		monthLabel5.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1)
				+ "月");
		monthLayout5.setTag(DateFormat.format("yyyyMM",
				calendar));
		calendar.add(Calendar.MONTH, -1);
		monthLabel4.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1)
				+ "月");
		monthLayout4.setTag(DateFormat.format("yyyyMM",
				calendar));
		calendar.add(Calendar.MONTH, -1);
		monthLabel3.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1)
				+ "月");
		monthLayout3.setTag(DateFormat.format("yyyyMM",
				calendar));
		calendar.add(Calendar.MONTH, -1);
		monthLabel2.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1)
				+ "月");
		monthLayout2.setTag(DateFormat.format("yyyyMM",
				calendar));
		calendar.add(Calendar.MONTH, -1);
		monthLabel1.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1)
				+ "月");
		monthLayout1.setTag(DateFormat.format("yyyyMM",
				calendar));

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_duration_item_dec;
	}

	@Override
	public void onEvent(Object sender, int msg, Object data) {

	}

	@Override
	public void registerListener() {

	}

	@Override
	public void unregisterListener() {

	}

	@Override
	public void onClick(View v) {
		// Each tab selects its index and requests page 1 of the month stored in its tag.
		switch (v.getId()) {
		case R.id.ll_month1:
			selectMonth(0);
			requestDuration((String) v.getTag(), 1);
			break;
		case R.id.ll_month2:
			selectMonth(1);
			requestDuration((String) v.getTag(), 1);
			break;
		case R.id.ll_month3:
			selectMonth(2);
			requestDuration((String) v.getTag(), 1);
			break;
		case R.id.ll_month4:
			selectMonth(3);
			requestDuration((String) v.getTag(), 1);
			break;
		case R.id.ll_month5:
			selectMonth(4);
			requestDuration((String) v.getTag(), 1);
			break;
		case R.id.ll_month6:
			selectMonth(5);
			requestDuration((String) v.getTag(), 1);
			break;
		default:
			break;
		}
	}

	/**
	 * 请求通话时长
	 * 
	 * @param dfMonth
	 *            请求月份
	 * @param page
	 *            列表页
	 */
	public void requestDuration(String dfMonth, int page) {
		// Nothing is requested when the network check fails.
		if (NetworkUtils.checkNetworkOrAlert(this)) {
			AppLogger.info("DurationItemDecActivity", "dfMonth:" + dfMonth);
			HttpApi.removeRequest(requestTag);
			// The callback receives this request's page and month.
			HttpApi.getUserDurationTrans(dfMonth, page, 200,
					new DurationPageCallback(this, page, dfMonth), requestTag);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on initViews and initTitleBar having tagged monthLayout6 by the time
		// super.onCreate returns.
		requestDuration((String) monthLayout6.getTag(), 1);
	}

	@Override
	protected void onDestroy() {
		// The pending request is dropped before the activity is torn down.
		HttpApi.removeRequest(requestTag);
		super.onDestroy();
	}

	/**
	 * 更新通话时长列表
	 * 
	 * @param durations
	 *            通话列表
	 */
	public void updateList(ArrayList<UserDurationTrans> durations) {
		// Adds to the current adapter items without clearing them.
		durationAdapter.addDurations(durations);
	}

	@Override
	protected void initViews() {
		titleText.setText(getString(R.string.duration_item_dec));
		emptyView = (TextView) findViewById(R.id.tv_no_more_data);
		leftButton.setVisibility(View.VISIBLE);
		monthLabel1 = (TextView) findViewById(R.id.tv_month1);
		monthLabel2 = (TextView) findViewById(R.id.tv_month2);
		monthLabel3 = (TextView) findViewById(R.id.tv_month3);
		monthLabel4 = (TextView) findViewById(R.id.tv_month4);
		monthLabel5 = (TextView) findViewById(R.id.tv_month5);
		monthLabel6 = (TextView) findViewById(R.id.tv_month6);
		monthIndicator1 = findViewById(R.id.view1);
		monthIndicator2 = findViewById(R.id.view2);
		monthIndicator3 = findViewById(R.id.view3);
		monthIndicator4 = findViewById(R.id.view4);
		monthIndicator5 = findViewById(R.id.view5);
		monthIndicator6 = findViewById(R.id.view6);
		// Insertion order defines the index used by selectMonth.
		monthIndicators.add(monthIndicator1);
		monthIndicators.add(monthIndicator2);
		monthIndicators.add(monthIndicator3);
		monthIndicators.add(monthIndicator4);
		monthIndicators.add(monthIndicator5);
		monthIndicators.add(monthIndicator6);

		monthLabels.add(monthLabel1);
		monthLabels.add(monthLabel2);
		monthLabels.add(monthLabel3);
		monthLabels.add(monthLabel4);
		monthLabels.add(monthLabel5);
		monthLabels.add(monthLabel6);

		monthLayout1 = (RelativeLayout) findViewById(R.id.ll_month1);
		monthLayout2 = (RelativeLayout) findViewById(R.id.ll_month2);
		monthLayout3 = (RelativeLayout) findViewById(R.id.ll_month3);
		monthLayout4 = (RelativeLayout) findViewById(R.id.ll_month4);
		monthLayout5 = (RelativeLayout) findViewById(R.id.ll_month5);
		monthLayout6 = (RelativeLayout) findViewById(R.id.ll_month6);
		monthLayout1.setOnClickListener(this);
		monthLayout2.setOnClickListener(this);
		monthLayout3.setOnClickListener(this);
		monthLayout4.setOnClickListener(this);
		monthLayout5.setOnClickListener(this);
		monthLayout6.setOnClickListener(this);
		// The current-month label is preselected to match the request made in onCreate.
		monthLabel6.setSelected(true);
		listView = (ListView) findViewById(R.id.lv_duration_item_dec);
		durationAdapter = new DurationListAdapter(this);
		listView.setAdapter(durationAdapter);
		// Must run after the month layouts are found, because it sets their tags.
		initTitleBar();
	}

	/**
	 * 展示请求结果
	 * 
	 * @param durations
	 *            通话列表
	 */
	public void showDurations(ArrayList<UserDurationTrans> durations) {
		// A null list clears the items and shows the empty text. An empty but non-null list hides
		// the empty text.
		if (durations == null) {
			durationAdapter.setItems(null);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			durationAdapter.setItems(durations);
			emptyView.setVisibility(View.GONE);
		}
	}
}
