/*
 * Shows a grid of wares and a detail panel for the selected one, then hands the selection to
 * PaymentActivity for purchase. onCreate reads the isFeeStore extra to pick the title and which
 * list to load. loadFeeWares requests kind "d" under "req_tag_fee_ware"; loadYingbiWares requests
 * kind "c" under "req_tag_yingbi_ware". onTaskResult stores a non-null list for action 603 or 604
 * and puts it into the adapter. refreshWareList then selects the first ware and fills the panel
 * through showSelectedWare. Tapping a grid item replaces selectedWare and refills the panel.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.NetworkUtils;
import com.lanvemex.core.UCore;
import com.lanvemex.contact2.Ware;
import com.lanvemex.http.HttpApi;
import com.lanvemex.ui.adapter.PackageStoreAdapter;
import com.lanvemex.ui.view.ScrollGridview;

import java.util.ArrayList;
import java.util.List;

public class FeeOrYingbiStoreActivity extends TitleBaseActivity implements View.OnClickListener {
    private TextView wareNameView;
    private TextView wareDescView;
    private TextView currentPriceView;
    private TextView realizeWayView;
    private TextView primeCostView;
    private LinearLayout primeCostLayout;
    private RelativeLayout haveDataLayout;
    private TextView noDataView;
    private boolean isFeeStore;
    private ScrollGridview wareGrid;

    PackageStoreAdapter wareAdapter;
    Ware selectedWare;

    /**
     * Both lists start empty rather than null, and each non-null result for its action replaces
     * its list.
     */
    List<Ware> feeWares=new ArrayList<Ware>();
    List<Ware> yingbiWares=new ArrayList<Ware>();
    private void loadFeeWares() {
        if (NetworkUtils.checkNetworkOrAlert(this)) {
            showLoading(R.string.more_geting, true);
            HttpApi.getWare("d", new FeeWareCallback(this),
                    "req_tag_fee_ware");
        }
    }

    private void loadYingbiWares() {

        if (NetworkUtils.checkNetworkOrAlert(this)) {
            showLoading(R.string.more_geting, true);
            HttpApi.getWare("c", new YingbiWareCallback(this),
                    "req_tag_yingbi_ware");
        }
    }

    /**
     * Each text view is set only when its value is non-empty, so a ware with an empty name keeps
     * the previously shown name. The original-price row appears only when originalPrice is
     * non-empty and is neither "0.0" nor "0". For example, "12.5" shows "￥12.5", while "0" hides
     * the row.
     */
    final void showSelectedWare() {
        if(selectedWare!=null){
            String wareName= selectedWare.getWareName();
            String wareDesc= selectedWare.getDesc();
            String fee= selectedWare.getFee();
            String originalPrice= selectedWare.getOriginalPrice();
            if(!TextUtils.isEmpty(wareName)) {
                wareNameView.setText(wareName);
            }
            if(!TextUtils.isEmpty(wareDesc)) {
                wareDescView.setText(wareDesc);
            }
            if(!TextUtils.isEmpty(fee)) {
                currentPriceView.setText("￥"+fee);
            }
            if (!TextUtils.isEmpty(originalPrice) && !"0.0".equals(originalPrice) && !"0".equals(originalPrice)) {
                primeCostLayout.setVisibility(View.VISIBLE);
                primeCostView.setText("￥" + originalPrice);
            } else {
                primeCostLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With a non-empty adapter, the no-data text is hidden and the panel is shown. Item 0 is
     * selected, so every new list resets the selection to its first ware. With an empty or null
     * adapter, only the no-data text is shown.
     */
    final void refreshWareList(){
        if (wareAdapter != null && wareAdapter.getCount() > 0) {
            noDataView.setVisibility(View.GONE);
            haveDataLayout.setVisibility(View.VISIBLE);
            selectedWare = (Ware)wareAdapter.getItem(0);
            showSelectedWare();
        }else {
            noDataView.setVisibility(View.VISIBLE);
            haveDataLayout.setVisibility(View.GONE);
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_fee_or_yingbi_store;
    }

    @Override
    public void onTaskResult(Object sender, int action, Object result) {
        // Runs for every action, including ones the switch below ignores.
        hideLoading();
        switch (action) {
            case 603:
                if (result != null) {
                    // Unchecked cast; the element type is whatever the result holds.
                    feeWares = (List<Ware>) result;
                    wareAdapter.setPackages(feeWares);
                    refreshWareList();
                }
                break;
            case 604:
                if (result != null) {
                    yingbiWares = (List<Ware>) result;
                    wareAdapter.setPackages(yingbiWares);
                    refreshWareList();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        leftButton.setVisibility(View.VISIBLE);
        wareNameView = (TextView) findViewById(R.id.tv_uware_name);
        wareDescView = (TextView) findViewById(R.id.tv_uware_dec);
        realizeWayView = (TextView) findViewById(R.id.tv_realize_way);
        currentPriceView = (TextView) findViewById(R.id.tv_current_price);
        primeCostView = (TextView) findViewById(R.id.tv_prime_cost);
        primeCostLayout = (LinearLayout) findViewById(R.id.ll_prime_cost);
        noDataView = (TextView) findViewById(R.id.tv_nodata);
        haveDataLayout = (RelativeLayout) findViewById(R.id.rl_have_data);
        wareGrid = (ScrollGridview) findViewById(R.id.gv_packages);
        // A transparent selector suppresses the grid's default touch highlight.
        wareGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        wareGrid.setOnItemClickListener(itemClickListener);
        wareAdapter = new PackageStoreAdapter(this);
        wareGrid.setAdapter(wareAdapter);
        findViewById(R.id.btn_buy).setOnClickListener(this);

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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_buy:
                // Does nothing until a ware is selected, that is, until a non-empty list arrives
                // or an item is tapped. The ware travels as a Serializable under "uware", together
                // with the isFeeStore flag.
                if (selectedWare != null) {
                    Intent intent = new Intent(this,
                            PaymentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("uware", selectedWare);
                    intent.putExtra("isFeeStore", isFeeStore);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
    AdapterView.OnItemClickListener itemClickListener =new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Object pkg=wareAdapter.getItem(position);
            if (pkg != null) {
                selectedWare = (Ware) pkg;
                showSelectedWare();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If getIntent returned null, isFeeStore keeps its field default of false, and the yingbi
        // store loads. Otherwise a missing extra defaults to true, the fee store.
        if (getIntent() != null) {
            isFeeStore = getIntent().getBooleanExtra("isFeeStore", true);
        }
        if (isFeeStore) {
            titleText.setText(getString(R.string.fee_store));
            loadFeeWares();
        } else {
            titleText.setText(getString(R.string.yingbi_store));
            loadYingbiWares();
        }
    }

    @Override
    protected void onDestroy() {
        // Both tags are removed whichever store was loaded.
        HttpApi.removeRequest("req_tag_fee_ware");
        HttpApi.removeRequest("req_tag_yingbi_ware");
        super.onDestroy();
    }
}
