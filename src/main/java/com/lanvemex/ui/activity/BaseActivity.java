package com.lanvemex.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.lanvemex.core.UiListener;
import com.lanvemex.ui.view.CustomDialog;

/**
 * Base of every screen. UCore calls onUIEvent on its own thread; the event is posted to the main
 * thread and handed to onMessage. Subclasses name the handler and the register pair in several
 * ways, so each name is declared here: the register hooks run in onCreate, the unregister hooks in
 * onDestroy, and onMessage hands the event to every handler name.
 */
public abstract class BaseActivity extends FragmentActivity implements UiListener {
	private final Handler handler = new Handler();
	protected CustomDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerListener();
		registerListeners();
		registerEventListener();
		registerObserver();
		registerEvents();
	}

	@Override
	protected void onDestroy() {
		unregisterListener();
		unregisterListeners();
		unregisterEventListener();
		unregisterObserver();
		unregisterEvents();
		dismissLoading();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onUIEvent(Object sender, int event, Object data) {
		handler.post(new BaseActivityRunnable(this, sender, event, data));
	}

	public void onMessage(Object sender, int event, Object data) {
		onEvent(sender, event, data);
		onTaskResult(sender, event, data);
		onResult(sender, event, data);
		onResponse(sender, event, data);
	}

	public void onEvent(Object sender, int event, Object data) {}
	public void onTaskResult(Object sender, int event, Object data) {}
	public void onResult(Object sender, int event, Object data) {}
	public void onResponse(Object sender, int event, Object data) {}

	public void registerListener() {}
	public void unregisterListener() {}
	public void registerListeners() {}
	public void unregisterListeners() {}
	public void registerEventListener() {}
	public void unregisterEventListener() {}
	public void registerObserver() {}
	public void unregisterObserver() {}
	public void registerEvents() {}
	public void unregisterEvents() {}
	public void initData() {}
	public void initListener() {}

	public Handler getHandler() {
		return handler;
	}

	public void showLoading(String msg, boolean cancelable) {
		dismissLoading();
		if (!isFinishing())
			progressDialog = CustomDialog.showLoading(this, msg, null, cancelable);
	}

	public void showLoading(String msg) { showLoading(msg, false); }
	public void showLoading(int msgId) { showLoading(getString(msgId), false); }
	public void showLoading(int msgId, boolean cancelable) { showLoading(getString(msgId), cancelable); }
	public void showLoadingDialog(String msg) { showLoading(msg, false); }
	public void showLoadingDialog(int msgId, boolean cancelable) { showLoading(getString(msgId), cancelable); }
	public void showProgress(int msgId) { showLoading(getString(msgId), false); }
	public void showProgress(int msgId, boolean cancelable) { showLoading(getString(msgId), cancelable); }

	public void dismissLoading() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		progressDialog = null;
	}

	public void hideLoading() { dismissLoading(); }
	public void hideLoadingDialog() { dismissLoading(); }
	public void dismissLoadingDialog() { dismissLoading(); }
	void dismissProgress() { dismissLoading(); }
}
