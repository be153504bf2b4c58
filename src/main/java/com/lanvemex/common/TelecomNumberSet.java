package com.lanvemex.common;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The three-digit mobile number prefixes of China Telecom.
 */
public class TelecomNumberSet extends HashSet<String> {
	private static final long serialVersionUID = 1L;

	public TelecomNumberSet() {
		super(Arrays.asList("133", "149", "153", "173", "177", "180", "181", "189", "191", "199"));
	}
}
