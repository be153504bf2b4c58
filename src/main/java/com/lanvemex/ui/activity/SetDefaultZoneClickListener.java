/*
 * Opens SetDefaultZoneActivity from the stored context, passing the zone captured at construction
 * as the "default_zone" extra.
 */
package com.lanvemex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 修改国际化区域
 *
 */
final class SetDefaultZoneClickListener implements View.OnClickListener {

	final Context context;
	final String defaultZone;

	SetDefaultZoneClickListener(Context context, String defaultZone) {
		this.context = context;
		this.defaultZone = defaultZone;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, SetDefaultZoneActivity.class);
		intent.putExtra("default_zone", defaultZone);
		context.startActivity(intent);
	}
}
