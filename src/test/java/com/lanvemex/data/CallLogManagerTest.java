package com.lanvemex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.contact2.ChatMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message store: chat entries, unread counts and deletions, as DataCore's events 333-341 drive it. */
@RunWith(RobolectricTestRunner.class)
public class CallLogManagerTest {
	private final CallLogManager store = CallLogManager.getInstance();
	private final DatabaseHelper db = DatabaseHelper.getInstance();

	@Before
	public void owner() {
		PreferencesUtil.setUserId("70001");
		store.clearLogs(true);
	}

	@After
	public void closeChat() {
		store.setChattingId("");
	}

	private static ChatMessage msg(String sender, int type, String text, long time) {
		ChatMessage m = new ChatMessage();
		m.setSender(sender);
		m.setNumber("95013" + sender);
		m.setType(type);
		m.setContent(text);
		m.setTime(time);
		return m;
	}

	@Test
	public void receivedMessagesCountAsUnreadUnlessTheirChatIsOpenAndTheCountsAreStored() {
		store.setChattingId("200");
		assertTrue(store.addLog(msg("100", 1, "hi", 1000)));
		assertTrue(store.addLog(msg("100", 1, "there", 2000)));
		assertFalse(store.addLog(msg("100", 2, "my reply", 3000)));
		assertFalse(store.addLog(msg("200", 1, "read at once", 4000)));
		assertEquals(2, store.getTotalCount());

		store.load();
		ChatMessage chat = store.getLog("100");
		assertEquals("my reply", chat.getContent());
		assertEquals(3, chat.getContactLogCount());
		assertEquals(2, chat.getCount());
		assertEquals(0, store.getLog("200").getCount());
		assertEquals(3, db.getMsgLogsByContact("100").size());

		store.clearLogStatus("100");
		store.load();
		assertEquals(0, store.getTotalCount());
	}

	@Test
	public void deletingTheLatestMessageBringsBackTheNextOneOrDropsTheChat() {
		ChatMessage first = msg("100", 1, "first", 1000), second = msg("100", 1, "second", 2000);
		store.addLog(first);
		store.addLog(second);
		HashMap<String, Object> change = new HashMap<String, Object>();
		change.put("del_log", second);
		change.put("replace_log", first);
		store.applyLogChanges(change);
		store.load();
		assertEquals("first", store.getLog("100").getContent());
		assertEquals(2, store.getLog("100").getCount());

		// a deletion of several (ChatDeleteSelected...): the list handed in is emptied by the store
		ChatMessage third = msg("100", 2, "third", 3000);
		store.addLog(third);
		change.clear();
		change.put("del_logs", new ArrayList<ChatMessage>(Arrays.asList(first, third)));
		change.put("replace_log", null);
		store.applyLogChangesRaw(change);
		store.load();
		assertNull(store.getLog("100"));
		assertEquals(0, db.getMsgLogsByContact("100").size());
	}

	@Test
	public void anAckCarryingOnlyTheLogIdUpdatesTheMessageAndItsChat() {
		ChatMessage sent = msg("100", 2, "hello", 1000);
		sent.setMode(0);
		store.addLog(sent);
		ChatMessage ack = new ChatMessage();
		ack.setLogId(sent.getLogId());
		ack.setMode(1);
		store.updateLog(ack);
		store.load();
		assertEquals(1, store.getLog("100").getMode());
		assertEquals(1, db.getMsgLogsByContact("100").get(0).getMode());
	}

	@Test
	public void removingChatsByContactTakesTheirMessagesAndLeavesTheOthers() {
		store.addLog(msg("100", 1, "a", 1000));
		store.addLog(msg("300", 1, "b", 2000));
		store.addLog(msg("400", 1, "c", 3000));
		store.removeLogsByNumbers(new ArrayList<String>(Arrays.asList("100", "400")));
		store.load();
		assertNull(store.getLog("100"));
		assertNull(store.getLog("400"));
		assertEquals("b", store.getLog("300").getContent());
		assertEquals(0, db.getMsgLogsByContact("100").size());
		assertEquals(1, db.getMsgLogsByContact("300").size());
	}
}
