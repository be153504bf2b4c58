package com.lanvemex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.ToastUtil;

import java.util.List;

/**
 * Location page. Started with "locations" ({latitude, longitude}) and "addStr" it shows a received
 * location; started without them it takes the device's last known location and returns it, with
 * its address, under the same extras. The map view is left out: no map engine is part of this
 * build (see README).
 */
public class BaiduMapActivity extends TitleBaseActivity implements View.OnClickListener {
	private TextView addressView;
	private double[] locations;
	private String address;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_baidu_map;
	}

	@Override
	protected void initViews() {
		titleText.setText(R.string.map_location);
		leftButton.setVisibility(View.VISIBLE);
		addressView = (TextView) findViewById(R.id.tv_map_address);
		locations = getIntent().getDoubleArrayExtra("locations");
		address = getIntent().getStringExtra("addStr");
		if (locations == null) {
			locateMe();
			rightText.setText(R.string.send);
			rightText.setVisibility(View.VISIBLE);
			rightText.setOnClickListener(this);
		}
		if (locations != null)
			addressView.setText((address == null ? "" : address + "\n") + locations[0] + ", " + locations[1]);
	}

	private void locateMe() {
		try {
			LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Location best = null;
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime()))
					best = location;
			}
			if (best == null)
				return;
			locations = new double[] { best.getLatitude(), best.getLongitude() };
			List<Address> found = new Geocoder(this).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
			if (found != null && !found.isEmpty())
				address = found.get(0).getAddressLine(0);
		} catch (Exception e) {
			// No permission, provider or geocoder: the page shows no location and sends none.
		}
	}

	@Override
	public void onClick(View v) {
		if (locations == null) {
			ToastUtil.showMessageRes(R.string.send_location_failed);
			return;
		}
		Intent data = new Intent();
		data.putExtra("locations", locations);
		data.putExtra("addStr", address == null ? "" : address);
		setResult(RESULT_OK, data);
		finish();
	}
}
