/*
 * Stand-in for the phone's SMS service, which Robolectric lacks: SmsManager.divideMessage asks that
 * service for the subscription and throws without it. This shadow splits a text as the radio does
 * (one part up to 160 ASCII or 70 other characters, else parts of 153 or 67); sending is Robolectric's
 * own ShadowSmsManager, which records each text and its sent PendingIntent.
 */
package backendstub;

import android.telephony.SmsManager;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

@Implements(SmsManager.class)
public class ShadowSmsRadio extends ShadowSmsManager {

	@Implementation
	protected ArrayList<String> divideMessage(String text) {
		boolean ascii = text.chars().allMatch(c -> c < 128);
		int size = text.length() <= (ascii ? 160 : 70) ? text.length() : ascii ? 153 : 67;
		ArrayList<String> parts = new ArrayList<String>();
		for (int i = 0; i < text.length(); i += size) {
			parts.add(text.substring(i, Math.min(text.length(), i + size)));
		}
		return parts;
	}
}
