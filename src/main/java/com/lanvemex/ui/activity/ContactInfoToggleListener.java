/*
 * Holds the views of one intercept row. On click it calls fillContactInfo with true for the
 * activity's contact, service number and intercept manager. It then has the activity redraw the
 * row with toggleButton passed first and secondButton second.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvemex.common.CommonUtils;

class ContactInfoToggleListener implements View.OnClickListener {
	final ContactInfoActivity activity;
	final Button toggleButton;
	final TextView labelView;
	final TextView valueView;
	final Button secondButton;
	final RelativeLayout layout;
	
	ContactInfoToggleListener(ContactInfoActivity parent, Button toggleButton, TextView labelView, TextView valueView, Button secondButton, RelativeLayout layout) {
		this.activity = parent;
		this.toggleButton = toggleButton;
		this.labelView = labelView;
		this.valueView = valueView;
		this.secondButton = secondButton;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// toggleButton must carry a Boolean tag, since it is unboxed here.
		if (((Boolean) toggleButton.getTag()) == true) {
			CommonUtils.fillContactInfo(true, activity.contact,
					activity.serviceNumber, activity.interceptManager);
		} else {
			CommonUtils.fillContactInfo(true, activity.contact,
					activity.serviceNumber, activity.interceptManager);
		}
		activity
				.updateInterceptButtons(labelView,
						valueView, toggleButton,
						secondButton, layout);
	}

}
