/*
 * Shows a list of purchasable packages. onCreate calls initTitleBar, which, when a network is
 * available, shows a loading dialog and requests wares of type "p" through HttpApi.getWare with a
 * PackageStoreCallback built around this activity. The list arrives as event 605 in onResult and
 * is handed to the adapter. Buy clicks go to a PackageStoreClickListener. The jump button opens
 * FeeOrYingbiStoreActivity as a fee store. The adapter's state is reset on every way out: the
 * title's left button, the back key, onStop and onDestroy.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.core.UCore;
import com.lanvemex.contact2.Ware;
import com.lanvemex.http.HttpApi;
import com.lanvemex.ui.adapter.PackageAdapter;

import java.util.ArrayList;
import java.util.List;

public class PackageStoreActivity extends TitleBaseActivity implements
		View.OnClickListener {

	private ListView packageListView;
	private LinearLayout emptyLayout;
	PackageAdapter packageAdapter;
	List<Ware> packages = new ArrayList<Ware>();
	private static String TAG = "PackageStoreActivity";

	/**
	 * Returns without a request or a loading dialog when there is no network.
	 */
	private void initTitleBar() {
		if (!NetworkUtils.checkNetworkOrAlert(this)) {
			return;
		}

		showLoadingDialog(R.string.more_recharge_geting, true);

		// The tag string must match the one removed in onDestroy.
		HttpApi.getWare(
				"p",
				new PackageStoreCallback(this),
				"req_tag_packagestore_ware");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_package_store;
	}

	@Override
	public void onResult(Object sender, int eventID, Object value) {
		// The loading dialog is hidden for any event id before the switch, so even an unmatched
		// event ends the spinner.
		hideLoadingDialog();
		switch (eventID) {
		case 605:
			// A null payload keeps the previous list in the adapter.
			if (value != null) {
				packages = (List<Ware>) value;
				packageAdapter.setPackages(packages);

			}
			break;
		}
	}

	@Override
	protected void initViews() {
		titleText.setText(getString(R.string.package_store));
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);

		packageListView = (ListView) findViewById(R.id.lv_packages);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_nodata);
		packageAdapter = new PackageAdapter(this);
		packageListView.setAdapter(packageAdapter);
		packageAdapter.releaseResources();
		packageAdapter.setBuyClickListener(clickListener);
		findViewById(R.id.btn_jump).setOnClickListener(this);
	}

	/**
	 * Field initializers run at construction, before initViews, so this listener is already set
	 * when it is passed to the adapter there.
	 */
	View.OnClickListener clickListener = new PackageStoreClickListener(this);

	@Override
	public void registerListeners() {
		UCore.getInstance().addListener(this);
	}

	@Override
	public void unregisterListeners() {
		UCore.getInstance().removeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			packageAdapter.resetState();
			finish();
			break;
		case R.id.btn_jump:
			Intent intent = new Intent(PackageStoreActivity.this,
					FeeOrYingbiStoreActivity.class);
			intent.putExtra("isFeeStore", true);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the ware request if it is still pending.
		HttpApi.removeRequest("req_tag_packagestore_ware");
		AppLogger.info(TAG, "onDestroy");
		packageAdapter.resetState();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key resets the adapter's state before closing and is consumed.
			packageAdapter.resetState();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppLogger.info(TAG, "onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppLogger.info(TAG, "onStop");
		// The reset also runs here, so it happens whenever the screen stops being visible, not
		// only when it is destroyed.
		packageAdapter.resetState();
	}

}
