package com.lanvemex.common;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The three-digit mobile number prefixes of China Mobile.
 */
public class MobileNumberSet extends HashSet<String> {
	private static final long serialVersionUID = 1L;

	public MobileNumberSet() {
		super(Arrays.asList("134", "135", "136", "137", "138", "139", "147", "150", "151", "152", "157", "158", "159", "172", "178", "182", "183", "184", "187", "188", "198"));
	}
}
