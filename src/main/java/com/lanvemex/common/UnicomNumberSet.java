package com.lanvemex.common;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The three-digit mobile number prefixes of China Unicom.
 */
public class UnicomNumberSet extends HashSet<String> {
	private static final long serialVersionUID = 1L;

	public UnicomNumberSet() {
		super(Arrays.asList("130", "131", "132", "145", "155", "156", "166", "171", "175", "176", "185", "186"));
	}
}
