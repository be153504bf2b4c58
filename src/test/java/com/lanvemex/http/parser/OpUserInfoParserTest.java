package com.lanvemex.http.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvemex.contact2.UContact;
import com.lanvemex.http.result.OpUserInfoResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user_getopusers reply, read into contacts. */
@RunWith(RobolectricTestRunner.class)
public class OpUserInfoParserTest {

	@Test
	public void aUserWithoutAuthInfoIsStillListed() throws Exception {
		OpUserInfoResult result = (OpUserInfoResult) new OpUserInfoParser()
				.parse("{\"result\":1,\"item\":[{\"uid\":\"42\",\"nickname\":\"Service\",\"number\":\"95000\"}]}");
		assertEquals(1, result.getContacts().size());
		UContact contact = result.getContacts().get(0);
		assertEquals("42", contact.getUid());
		assertEquals("95000", contact.getNumber());
		assertNull(contact.getAuthInfo());
	}
}
