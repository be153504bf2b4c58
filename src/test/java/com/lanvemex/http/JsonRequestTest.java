package com.lanvemex.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.duowan.mobile.netroid.ab;
import com.duowan.mobile.netroid.v;
import com.lanvemex.common.DateUtils;
import com.lanvemex.http.result.UserTaskDetailResult;
import com.lanvemex.http.result.UserWare;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Replies as JsonRequest turns them into result objects: fastjson and the classes' JSON field names. */
@RunWith(RobolectricTestRunner.class)
public class JsonRequestTest {

	private static <T> T parse(Class<T> type, String json) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cmd", "test");
		ab<T> parsed = new MapRequest<T>(params, HostManager.HostType.KEY_NORMAL, null, type)
				.a(new v(200, json.getBytes(StandardCharsets.UTF_8), new HashMap<String, String>(), "UTF-8"));
		Field result = ab.class.getDeclaredField("result");
		result.setAccessible(true);
		return type.cast(result.get(parsed));
	}

	@Test
	public void ownedWareTakesItsExpiryDurationAndFreeFlagFromTheirKeys() throws Exception {
		long expiry = 1767139200L; // seconds, as the server sends it
		UserWare paid = parse(UserWare.class, "{\"id\":\"7\",\"biz\":-5,\"bFree\":false,\"type\":1,\"expiredate\":" + expiry + "}");
		assertEquals(DateUtils.formatDateDash(expiry * 1000), paid.getExpiredDate());
		assertEquals(0, paid.getWareDuration());
		assertFalse(paid.isFree());
		// the flag is sent by itself too: the key bFree, not the type, decides it then
		assertTrue(parse(UserWare.class, "{\"type\":1,\"bFree\":true}").isFree());
	}

	@Test
	public void signInDaysArriveAsACommaListAndAreReadAsDays() throws Exception {
		UserTaskDetailResult detail = parse(UserTaskDetailResult.class,
				"{\"result\":1,\"signdate\":\"3,4,12\",\"signday\":2,\"finishtime\":1400000000}");
		assertTrue(detail.isValid());
		assertEquals(Arrays.asList(3, 4, 12), detail.getSigndate());
		assertEquals(1400000000000L, detail.getFinishtime());
	}
}
