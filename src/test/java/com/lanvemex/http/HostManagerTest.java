package com.lanvemex.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvemex.http.parser.SlaveDomainParser;
import com.lanvemex.http.result.SlaveDomainResult;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The daily reserve-address refresh: a valid reply merges new hosts in, once, and ends the refresh for the day. */
@RunWith(RobolectricTestRunner.class)
public class HostManagerTest {

	@Test
	public void aValidReserveAddressReplyAddsNewHostsOnceAndEndsTheRefreshForTheDay() throws Exception {
		String reply = "{\"result\":1,\"item\":{\"3\":[{\"host\":\"ump.new.example\",\"port\":\"1801\"},"
				+ "{\"host\":\"ump.gamma.example\",\"port\":\"1800\"},{\"host\":\"no-port.example\"}]}}";
		SlaveDomainCallback callback = new SlaveDomainCallback();
		callback.onSuccess(null); // a failed request
		assertTrue(HostManager.isHostCacheExpired());
		callback.onSuccess((SlaveDomainResult) new SlaveDomainParser().parse("{\"result\":0}"));
		assertTrue(HostManager.isHostCacheExpired());

		callback.onSuccess((SlaveDomainResult) new SlaveDomainParser().parse(reply));
		callback.onSuccess((SlaveDomainResult) new SlaveDomainParser().parse(reply));
		assertFalse(HostManager.isHostCacheExpired());
		ArrayList<String> ump = HostManager.getInstance().getUmpHosts();
		assertEquals(ump.size() - 1, ump.indexOf("ump.new.example:1801")); // appended, once
		assertEquals(ump.indexOf("ump.gamma.example:1800"), ump.lastIndexOf("ump.gamma.example:1800"));
		assertFalse(ump.toString().contains("no-port.example"));
		assertNull(HostManager.getInstance().getHost(HostManager.HostType.KEY_UMP.getValue(), ump.size()));
	}
}
