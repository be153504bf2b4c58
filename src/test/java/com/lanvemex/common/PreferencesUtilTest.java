package com.lanvemex.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The session rules the start (LoadingActivity, FirstActivity) and MainActivity.onResume route by. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesUtilTest {

	@Test
	public void loggedInNeedsTheNumberAndThePasswordAPhoneAloneStillNeedsAPassword() {
		PreferencesUtil.setPhone("13800138000");
		assertFalse(PreferencesUtil.isLoggedIn());
		assertTrue(PreferencesUtil.isPhoneWithoutPassword());
		PreferencesUtil.setNumber("950131234567");
		assertFalse(PreferencesUtil.isLoggedIn());
		PreferencesUtil.setPasswordMd5("0CC175B9C0F1B6A831C399E269772661");
		assertTrue(PreferencesUtil.isLoggedIn());
		assertFalse(PreferencesUtil.isPhoneWithoutPassword());
	}

	@Test
	public void tokenIsRefreshedOnceHalfItsLifeIsGoneAndExpiresAtItsEnd() {
		assertTrue(PreferencesUtil.isUserTokenExpired()); // never saved
		PreferencesUtil.saveUserToken(7200 * 1000L);
		assertFalse(PreferencesUtil.isUserTokenExpired());
		assertFalse(PreferencesUtil.shouldRefreshUserToken());
		PreferencesUtil.setUserTokenExpireTime(System.currentTimeMillis() + 3500 * 1000L);
		assertTrue(PreferencesUtil.shouldRefreshUserToken());
		assertFalse(PreferencesUtil.isUserTokenExpired());
		PreferencesUtil.setUserTokenExpireTime(System.currentTimeMillis() - 1);
		assertTrue(PreferencesUtil.isUserTokenExpired());
	}

	@Test
	public void muteWindowMayCrossMidnightAndOnlyCountsWhenMuteModeIsOn() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// from two hours on to one hour on: every hour but the next, so across midnight
		PreferencesUtil.setMuteBeginTime((hour + 2) % 24, 0);
		PreferencesUtil.setMuteEndTime((hour + 1) % 24, 0);
		assertFalse(PreferencesUtil.isInMuteTime());
		PreferencesUtil.setMuteMode(true);
		assertTrue(PreferencesUtil.isInMuteTime());
		PreferencesUtil.setMuteBeginTime((hour + 1) % 24, 0);
		PreferencesUtil.setMuteEndTime((hour + 2) % 24, 0);
		assertFalse(PreferencesUtil.isInMuteTime());
	}
}
