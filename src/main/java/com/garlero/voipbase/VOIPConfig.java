package com.garlero.voipbase;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts for the codes a call can end with. A code without a text shows the generic call failure.
 */
public class VOIPConfig {
	public static Map<Integer, String> errMap = new HashMap<Integer, String>();
}
