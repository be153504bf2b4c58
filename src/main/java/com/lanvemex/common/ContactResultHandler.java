package com.lanvemex.common;

import android.app.Activity;
import android.content.Intent;

import com.lanvemex.core.UCore;

/**
 * After a contact was saved in the phone's contacts app: the local contacts are reloaded
 * (event 200, as for a contacts change).
 */
public class ContactResultHandler {

	public static void handle(Intent data, Activity activity) {
		UCore.getInstance().dispatchEvent(200, null);
	}
}
