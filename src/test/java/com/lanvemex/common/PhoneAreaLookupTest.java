package com.lanvemex.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Where a number is from, as the call screen and contact card show it (data: res/raw/regins.db). */
@RunWith(RobolectricTestRunner.class)
public class PhoneAreaLookupTest {

	@Test
	public void mobileNumbersAreFoundByTheirSectionWhateverTheirFormat() {
		PhoneAreaLookup lookup = PhoneAreaLookup.getInstance();
		assertEquals("北京", lookup.getLocation("13800138000"));
		assertEquals("北京", lookup.getLocation("+86 138 0013 8001"));
		assertEquals("上海", lookup.getLocation("13916001234"));
		assertEquals("未知", lookup.getLocation("13802345678")); // a section with no city
	}

	@Test
	public void fixedLinesByAreaCodeAndForeignNumbersByCountry() {
		PhoneAreaLookup lookup = PhoneAreaLookup.getInstance();
		assertEquals("上海", lookup.getLocation("02112345678"));
		assertEquals("广东深圳", lookup.getLocation("075512345678"));
		assertEquals("香港", lookup.getLocation("0085212345678"));
		assertEquals("美国/加拿大", lookup.getLocation("0016500815555")); // holds 0081 further on
		assertEquals("未知", lookup.getLocation("12345"));
	}
}
