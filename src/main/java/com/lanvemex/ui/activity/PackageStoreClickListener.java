/*
 * Starts payment for a package when its buy button is clicked, passing the Ware stored as the
 * button's tag on to PaymentActivity.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huyingcall.youliao.R;
import com.lanvemex.contact2.Ware;

class PackageStoreClickListener implements View.OnClickListener {
	PackageStoreClickListener(PackageStoreActivity activity) {
		this.activity = activity;
	}

	final PackageStoreActivity activity;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_buy: {
			Ware item = (Ware) v.getTag();
			// A buy button with no tag does nothing.
			if (item != null) {
				// The ware goes in a Bundle under "uware", with isFeeStore false and
				// isPackageStore true.
				Intent intent = new Intent(activity, PaymentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("uware", item);
				intent.putExtra("isFeeStore", false);
				intent.putExtra("isPackageStore", true);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		}
			break;
		}
	}
}
