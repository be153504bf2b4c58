/*
 * Shows the about screen: the app version, a hint on whether it is current, a title-bar action
 * that saves a QR code, and rows that open the website, feature notes, help, an update check or a
 * phone call. initViews attaches this activity as the click listener for those views, and onClick
 * dispatches on the view id. Saving the QR code decodes a bundled drawable and builds a path under
 * the photo directory named by today's date. It then shows a confirmation dialog whose confirm
 * action is an ImageSaveListener given that file name.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.AppInfo;
import com.lanvemex.common.AppLinkHandler;
import com.lanvemex.common.BitmapUtil;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.FileUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.common.UpdateChecker;
import com.lanvemex.ui.view.CustomDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AboutUcallActivity extends TitleBaseActivity implements
        View.OnClickListener {

    private TextView tvVersion;
    private TextView tvIsNewVersion;
    /**
     * bitmap and qrCodePath are set by the save-QR click and stay null until the first one.
     */
    Bitmap bitmap;
    String qrCodePath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_ucall;
    }

    @Override
    public void onEvent(Object event, int code, Object data) {
    }

    @Override
    protected void initViews() {
        this.titleText.setText(R.string.setting_about_ucall);
        this.rightText.setVisibility(View.VISIBLE);
        this.leftButton.setVisibility(View.VISIBLE);
        this.rightText.setClickable(true);
        this.rightText.setText(R.string.save_qr_code);
        rightText.setOnClickListener(this);
        tvVersion = (TextView) findViewById(R.id.tv_more_version_info);
        tvIsNewVersion = (TextView) findViewById(R.id.tv_is_newversion);

        // The version label is the localized prefix followed directly by AppInfo's version name,
        // with no separator added here.
        tvVersion.setText(getString(R.string.version_info_about) + AppInfo.getVersionName());
        findViewById(R.id.tv_website).setOnClickListener(this);
        // The hint is filled only when the stored flag says this version is the newest; otherwise
        // the label is cleared to empty text.
        if (PreferencesUtil.isNewVersion()) {
            tvIsNewVersion.setText(getString(R.string.more_version_not_need_update));
        } else {
            tvIsNewVersion.setText("");
        }

        findViewById(R.id.rl_function_declaration).setOnClickListener(this);
        findViewById(R.id.rl_more_call_service).setOnClickListener(this);
        findViewById(R.id.rl_more_help_and_tariff).setOnClickListener(this);
        findViewById(R.id.rl_more_check_update).setOnClickListener(this);
        findViewById(R.id.rl_more_pa_wifi).setOnClickListener(this);
    }

    @Override
    public void registerListeners() {
    }

    @Override
    public void unregisterListeners() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_website: // 官网
                AppLinkHandler.openInBrowser(this, getString(R.string.companywebsite_value));
                break;

            case R.id.rl_more_check_update: // 检查更新
                refreshUpdateStatus();
                break;

            case R.id.rl_function_declaration: // 功能说明
                startActivity(new Intent(this, FunctionDeclarationActivity.class));
                break;

            case R.id.rl_more_help_and_tariff: // 帮助
                startActivity(new Intent(this, HelpActivity.class));
                break;

            case R.id.rl_more_call_service: // 客服

                CommonUtils.callNumber(AboutUcallActivity.this, "5550100");
                break;
            // Save QR code: the file name is an eight-digit yyyyMMdd stamp, so two saves on the
            // same day build the same .jpg path.
            case R.id.tv_title_right: //保存二维码
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_two_code);
                String saveFileName = getDateString();
                qrCodePath = FileUtils.getPhotoDir() + "/" + saveFileName + ".jpg";
                // The message shows the full target path, while ImageSaveListener receives only
                // the bare file name; the cancel slots are passed as null.
                CustomDialog.showConfirmWithCancelable(AboutUcallActivity.this, getString(R.string.save_qr_saved) + qrCodePath, getString(R.string.save_qr_code_dec),
                        getString(R.string.save_ok),
                        new ImageSaveListener(AboutUcallActivity.this, saveFileName), null, null, true);
                break;
            default:
                break;
        }
    }

    //保存二维码
    void saveBitmap(String saveImgPath, Bitmap bitmap) {
        // Encodes the bitmap with BitmapUtil and writes it to the path; IO and any other
        // exceptions are printed and swallowed, so the caller gets no sign of a failed write.
        try {
            try {
                BitmapUtil.writeToFile(saveImgPath, BitmapUtil.encode(bitmap));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    //获取日期字符串
    private String getDateString() {
        // Day precision only, using the device's default time zone; the result holds no time of
        // day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String timeStr = dateFormat.format(new Date(System.currentTimeMillis()));
        return timeStr;
    }

    /**
     * Starts an update check (UpdateChecker with true as its second argument), then reads the
     * stored newest-version flag right away and sets the hint by the same rule as initViews.
     */
    private void refreshUpdateStatus() {
        UpdateChecker updateChecker = new UpdateChecker(this, true);
        updateChecker.checkUpdate();
        boolean isNew = PreferencesUtil.isNewVersion();
        if (isNew) {
           tvIsNewVersion.setText(getString(R.string.more_version_not_need_update));
        } else {
            tvIsNewVersion.setText("");
        }
    }
}
