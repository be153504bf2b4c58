package com.lanvemex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.contact2.ConversationMessage;
import com.lanvemex.contact2.UContact;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the next start reads back: friends (event 234, then 203) and friend requests, per account. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
	private final DatabaseHelper db = DatabaseHelper.getInstance();

	@Test
	public void friendsComeBackWithTheirRemarkMuteAndPinForTheirAccountOnly() {
		PreferencesUtil.setUserId("80001");
		UContact friend = new UContact(UContact.TYPE_FRIEND);
		friend.setUid("u1");
		friend.setUNumber("950131111111");
		friend.setPNumber("13911112222");
		friend.setRemark("Boss");
		friend.setNoDisturbing(true);
		friend.setMsgTopTime(42);
		db.saveContacts(Arrays.asList(friend));
		friend.setRemark("Chief"); // saved again: the row is replaced, not doubled
		db.saveContacts(Arrays.asList(friend));

		List<UContact> back = db.getContactList();
		assertEquals(1, back.size());
		UContact f = back.get(0);
		assertEquals("u1|950131111111|13911112222|Chief|true|42", f.getUid() + "|" + f.getUNumber() + "|"
				+ f.getPNumber() + "|" + f.getRemark() + "|" + f.isNoDisturbing() + "|" + f.getMsgTopTime());
		PreferencesUtil.setUserId("80002");
		assertTrue(db.getContactList().isEmpty());
	}

	@Test
	public void friendRequestsCountAsUnreadUntilSeenAndKeepTheirLatestStatus() {
		PreferencesUtil.setUserId("80003");
		for (String id : new String[] { "r1", "r2" }) {
			ConversationMessage request = new ConversationMessage();
			request.setContactId(id);
			request.setUNumber("95013" + id);
			request.setIndex(3);
			request.setTimestamp(id.equals("r1") ? 1000 : 2000);
			db.saveNewContact(request);
		}
		assertEquals(2, db.getUnreadNewContactCount());
		ConversationMessage accepted = new ConversationMessage();
		accepted.setContactId("r1");
		accepted.setIndex(2);
		accepted.setTimestamp(3000);
		db.updateNewContactStatus(accepted);
		List<ConversationMessage> requests = db.getNewContacts();
		assertEquals("r1", requests.get(0).getContactId()); // newest first
		assertEquals(2, requests.get(0).getIndex());
		db.markNewContactsRead();
		assertEquals(0, db.getUnreadNewContactCount());
	}
}
