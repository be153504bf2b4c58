/*
 * Crop screen: initViews shows a loading layer and starts a background thread that runs
 * ImageDecodeTask on the "imgPath" extra. CropImageHandler is created with this activity. Save
 * takes the cropped bitmap from cropView, sends it to UCore listeners as event 606 and finishes.
 * onDestroy recycles that bitmap, so listeners of 606 must finish with it or copy it before this
 * activity is destroyed.
 */
package com.lanvemex.ui.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.huyingcall.youliao.R;
import com.lanvemex.core.UCore;
import com.lanvemex.ui.view.CropImageView;

import java.io.ByteArrayOutputStream;

/**
 * 裁剪图片
 * 
 */
public class CropImgActivity extends TitleBaseActivity implements
		View.OnClickListener {

	RelativeLayout loadingLayout;
	/**
	 * 裁剪视图
	 */
	CropImageView cropView;
	Bitmap croppedBitmap;
	private Button saveButton;
	private ProgressBar progressBar;

	/**
	 * Created with this activity when the activity object is constructed.
	 */
	Handler handler = new CropImageHandler(this);

	/**
	 * 在后台线程加载图片
	 */
	private void initTitleBar() {
		String imgPath = this.getIntent().getStringExtra("imgPath");

		// Decoding runs on a new thread so that the main thread is not blocked.
		ImageDecodeTask imageDecodeRunnable = new ImageDecodeTask(this, imgPath);
		new Thread(imageDecodeRunnable).start();

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_crop_img;
	}

	@Override
	protected void initViews() {
		cropView = (CropImageView) findViewById(R.id.cropImageView);
		saveButton = (Button) findViewById(R.id.bt_save_img);
		titleText.setText("裁剪图片");
		leftButton.setVisibility(View.VISIBLE);
		saveButton.setOnClickListener(this);
		loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading_pb);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		loadingLayout.setVisibility(View.VISIBLE);
		initTitleBar();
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
		switch (v.getId()) {
		case R.id.bt_save_img:
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			croppedBitmap = cropView.getCroppedBitmap();

			// The bitmap is sent as event 606, and the screen then closes.
			UCore.getInstance().notifyListeners(606,
					croppedBitmap);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The bitmap is recycled here and the field is cleared so that nothing uses it afterwards.
		if (croppedBitmap != null) {
			croppedBitmap.recycle();
			System.gc();
			croppedBitmap = null;

		}
	}

}
