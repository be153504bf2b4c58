package com.lanvemex.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanvemex.common.AppInfo;
import com.lanvemex.common.PreferencesUtil;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The request URL: saved host, the default parameters, encoding and the signature over them. */
@RunWith(RobolectricTestRunner.class)
public class UrlBuilderTest {

	private static Map<String, String> query(String url) throws Exception {
		Map<String, String> q = new TreeMap<String, String>();
		for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
		}
		return q;
	}

	@Test
	public void defaultsAreAddedUnlessGivenAndTheSignCoversEveryParameterSortedByName() throws Exception {
		HostManager.saveHost(HostManager.HostType.KEY_NORMAL, "127.0.0.1:8123");
		PreferencesUtil.setUserToken("t0k+/=");
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "getcode");
		params.put("phone", "138 0013&8000");
		params.put("format", "xml");
		String url = UrlBuilder.buildRequestUrl(params, HostManager.HostType.KEY_NORMAL);

		assertTrue(url, url.startsWith("http://127.0.0.1:8123/httpservice?"));
		Map<String, String> q = query(url);
		assertEquals("138 0013&8000", q.get("phone"));
		assertEquals("xml", q.get("format"));
		assertEquals("t0k+/=", q.get("at"));
		assertEquals("1000002", q.get("cid"));
		assertEquals(AppInfo.getVersionNumber(), q.get("v"));

		String sign = q.remove("sign");
		StringBuilder signed = new StringBuilder();
		for (Map.Entry<String, String> e : q.entrySet()) {
			signed.append(signed.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
		}
		byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.toString().getBytes("UTF-8"));
		assertEquals(String.format("%032x", new BigInteger(1, md5)), sign.toLowerCase());
	}

	@Test
	public void ordersGoToTheOrderServerWhichASettingCanPointElsewhere() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "createorder");
		assertTrue(UrlBuilder.buildRequestUrl(params, HostManager.HostType.KEY_NORMAL)
				.startsWith("http://192.168.107.201:9331/pesweb/httpservice?"));
		RuntimeEnvironment.getApplication().getSharedPreferences("slavehost", Context.MODE_PRIVATE).edit()
				.putString("192.168.107.201:9331", "127.0.0.1:9").commit();
		assertTrue(UrlBuilder.buildRequestUrl(params, HostManager.HostType.KEY_NORMAL)
				.startsWith("http://127.0.0.1:9/pesweb/httpservice?"));
	}
}
