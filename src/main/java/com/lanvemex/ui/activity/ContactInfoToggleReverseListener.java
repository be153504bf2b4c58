/*
 * Counterpart of ContactInfoToggleListener for the row's other button. On click it calls
 * fillContactInfo with false, then has the activity redraw the row with the buttons swapped:
 * secondButton first, toggleButton second.
 */
package com.lanvemex.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvemex.common.CommonUtils;

class ContactInfoToggleReverseListener implements View.OnClickListener {
	final ContactInfoActivity activity;
	final Button toggleButton;
	final TextView labelView;
	final TextView valueView;
	final Button secondButton;
	final RelativeLayout layout;
	
	ContactInfoToggleReverseListener(ContactInfoActivity parent, Button toggleButton, TextView labelView, TextView valueView, Button secondButton, RelativeLayout layout) {
		this.activity = parent;
		this.toggleButton = toggleButton;
		this.labelView = labelView;
		this.valueView = valueView;
		this.secondButton = secondButton;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// As in the forward listener, toggleButton's tag must hold a Boolean for this unboxing.
		if (((Boolean) toggleButton.getTag()) == true) {
			CommonUtils.fillContactInfo(false,
					activity.contact, activity.serviceNumber,
					activity.interceptManager);
		} else {
			CommonUtils.fillContactInfo(false,
					activity.contact, activity.serviceNumber,
					activity.interceptManager);
		}
		activity
				.updateInterceptButtons(labelView,
						valueView, secondButton,
						toggleButton, layout);
	}

}
