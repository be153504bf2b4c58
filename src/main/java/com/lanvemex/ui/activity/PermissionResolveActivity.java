/*
 * Shows a help screen for a missing permission: the "per_type" intent extra chooses the
 * description, where 1 picks the contacts text and any other value the call-log text. It also asks
 * the server for a phone permission tip. MediaTipsCallback receives that reply, and loadMedia
 * shows the tip's image in resolveImage. Glide clears that image view when the screen is
 * destroyed.
 */
package com.lanvemex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huyingcall.youliao.R;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.ImageManager;
import com.lanvemex.core.UCore;
import com.lanvemex.http.HttpApi;
import com.lanvemex.http.result.MediaTip;

public class PermissionResolveActivity extends TitleBaseActivity implements
		View.OnClickListener {

	private int permissionType;

	/**
	 * A null context does nothing; otherwise the type travels as the "per_type" extra.
	 */
	public static void start(Context context, int permissionType) {
		if (context != null) {
			Intent intent = new Intent(context, PermissionResolveActivity.class);
			intent.putExtra("per_type", permissionType);
			context.startActivity(intent);
		}
	}

	private TextView titleView;
	ImageView resolveImage;
	TextView commonTipView;

	@Override
	public void onEvent(Object source, int evnetId, Object data) {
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

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_permission_resolve;
	}

	@Override
	protected void initViews() {
		leftButton.setVisibility(View.VISIBLE);
		titleText.setText(R.string.permission_resolve_title);
		titleView = (TextView) findViewById(R.id.tv_permission_resolve_title);
		resolveImage = (ImageView) findViewById(R.id.iv_permission_resolve);
		commonTipView = (TextView) findViewById(R.id.tv_permission_resolve_common);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			// A missing extra leaves the type at 0, which selects the call-log text.
			permissionType = getIntent().getIntExtra("per_type", 0);
		}
		// type 1 is the contacts permission
		if (permissionType == 1) {
			titleView.setText(R.string.permission_resolve_contact_desc);
		} else {
			titleView.setText(R.string.permission_resolve_calllog_desc);
		}
		initTitleBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Glide.clear(resolveImage);
	}

	/**
	 * Despite the local names, bankName holds the device brand and phoneModel holds the Android
	 * release string. The reply goes to MediaTipsCallback.
	 */
	private void initTitleBar() {
		String bankName = Build.BRAND;
		String channelName = CommonUtils.getHttpAgent();
		String requestKey = "setting";
		String userToken = "".equalsIgnoreCase(bankName) ? "" : channelName;
		String phoneModel = Build.VERSION.RELEASE;
		String systemVersion = "";
		HttpApi.getPhoneAuthSetting(requestKey, userToken, systemVersion,
				phoneModel, new MediaTipsCallback(this));
	}

	/**
	 * A null tip is ignored; otherwise the tip's media URL is loaded into resolveImage with an
	 * ImageLoadListener.
	 */
	void loadMedia(MediaTip media) {
		if (media != null) {
            ImageManager.getInstance().displayWithListener(PermissionResolveActivity.this,
					media.getMediaurl(),
                    resolveImage,
					new ImageLoadListener(this),
					0,
					0);
		}
	}

}
