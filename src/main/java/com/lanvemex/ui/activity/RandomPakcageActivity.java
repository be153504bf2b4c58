/*
 * Sells a package chosen from two mutually exclusive checkbox rows. Paying first checks whether
 * the payment app's package is installed. If it is not, the bundled apk asset is copied to
 * external storage and an install dialog is shown. Otherwise, when an option is checked, an order
 * is created through HttpApi with RandomPackageOrderCallback, which hands the returned tn to
 * launchPayment. startPayment then turns tn into a Bundle and starts the payment intent for a
 * result with request code 1.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.FileUtils;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.data.DownloadManagerHelper;
import com.lanvemex.http.HttpApi;
import com.lanvemex.pay.PaymentHelper;

public class RandomPakcageActivity extends TitleBaseActivity implements
        View.OnClickListener{
    private CheckBox cbSevenDays;
    private CheckBox cbFourteenDays;
    private TextView payButton;
    /**
     * Used both as the asset name and as the file name in external storage.
     */
    public String apkFileName = "WelnelioPay.apk";

    // Lets the order callback start the payment
    static void launchPayment(RandomPakcageActivity activity, String tn) {
        activity.startPayment(tn);
    }

    /**
     * PaymentHelper.parseBundle converts the order string into extras for the payment intent.
     */
    private void startPayment(String tn) {
        final Bundle parseResult = PaymentHelper.parseBundle(tn);
        Intent intent = new Intent("welnelio.zhifu");
        intent.putExtras(parseResult);
        startActivityForResult(intent, 1);
    }

    private void pay() {
        AppLogger.error("RandomPakcageActivity", "pay");
        if (!DownloadManagerHelper.getInstance().isPackageInstalled(
                "com.welnelio.zhifu")) {
            String from = apkFileName;
            String to = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" + apkFileName;

            // The install dialog shows only if the asset copy succeeds; a failed copy shows
            // nothing.
            if (FileUtils.copyAsset(this, from, to)) {
                PaymentHelper.showInstallDialog(this);
            }

        } else if (cbFourteenDays.isChecked() || cbSevenDays.isChecked()) {
            HttpApi.createOrder("0.1", 1000022, "haobai", new RandomPackageOrderCallback(
                    this), null);

        } else {
            ToastUtil.showMessage("请先选择套餐!");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_random_package;
    }

    @Override
    public void onEvent(Object context, int eventId, Object data) {

    }

    @Override
    protected void initViews() {
        titleText.setText(getString(R.string.package_store));
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);

        cbSevenDays = (CheckBox) findViewById(R.id.cb_7);
        cbFourteenDays = (CheckBox) findViewById(R.id.cb_14);
        // The checkboxes cannot be tapped directly, so their state changes only through the row
        // handlers in onClick.
        cbSevenDays.setClickable(false);
        cbFourteenDays.setClickable(false);

        findViewById(R.id.rl_7).setOnClickListener(this);
        findViewById(R.id.rl_14).setOnClickListener(this);

        payButton = (TextView) findViewById(R.id.tv_package_pay);
        payButton.setOnClickListener(this);
    }

    @Override
    public void registerObserver() {

    }

    @Override
    public void unregisterObserver() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_7:
                // Clearing the other box first keeps at most one checked. Tapping a checked row
                // unchecks it, so none may be checked, and pay() then shows a toast.
                if (cbFourteenDays.isChecked()) {
                    cbFourteenDays.setChecked(false);
                }
                cbSevenDays.setChecked(!cbSevenDays.isChecked());
                break;
            case R.id.rl_14:
                if (cbSevenDays.isChecked()) {
                    cbSevenDays.setChecked(false);
                }
                cbFourteenDays.setChecked(!cbFourteenDays.isChecked());
                break;
            case R.id.tv_package_pay:
                pay();
                break;
            case R.id.btn_title_left:
                finish();
                break;
            default:
                break;
        }
    }
}
