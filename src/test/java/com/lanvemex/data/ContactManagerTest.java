package com.lanvemex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.contact2.UContact;
import com.lanvemex.core.UCore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Contact matching: phone contacts keyed by their normalised number, the dial pad's T9 search (ContactSearcher), chat names. */
@RunWith(RobolectricTestRunner.class)
public class ContactManagerTest {
	private final ContactManager contacts = ContactManager.getInstance();

	/** The phone's contacts: name and number rows, in the projection the manager asks for. */
	public static class Phones extends android.content.ContentProvider {
		static final String[][] ROWS = { { "张三", "+86 139-1234-5678" }, { "张三 work", "8613912345678" },
				{ "赵四五", "137 0000 0001" }, { "13597000000", "13597000000" }, { "Service", "95013123456" } };

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			for (int i = 0; i < ROWS.length; i++) {
				c.addRow(new Object[] { ROWS[i][1], ROWS[i][0], i + 1 });
			}
			return c;
		}

		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void phoneContacts() throws Exception {
		Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
		// the start's own contact load runs on DataCore's thread: let it finish first
		CountDownLatch idle = new CountDownLatch(1);
		UCore.getInstance().addListener((source, event, data) -> {
			if (event == 336) {
				idle.countDown();
			}
		});
		UCore.getInstance().dispatchEvent(336, null);
		idle.await(5, TimeUnit.SECONDS);
		contacts.reloadLocalContacts();
		ContactSearcher.getInstance().clearCaches();
	}

	@Test
	public void aNumberFindsItsContactInAnyWrittenFormAndServiceNumbersAreNoContacts() {
		assertEquals("张三", contacts.findLocalByPhone("13912345678").getName()); // the first row of a number wins
		assertEquals("张三", contacts.findLocalByPhone("0086 139 1234 5678").getName());
		assertEquals("张三", contacts.findContactByPhone("+8613912345678").getName());
		assertEquals("赵四五", contacts.findLocalByPhone("13700000001").getName());
		assertNull(contacts.findLocalByPhone("95013123456"));
		assertEquals(3, contacts.getVisibleContacts().size());
	}

	@Test
	public void dialPadDigitsMatchNameInitialsBeforeFullPinyinAndNumbersLast() {
		ContactSearcher searcher = ContactSearcher.getInstance();
		searcher.search("9");
		List<String> names = new ArrayList<String>();
		for (Object o : searcher.search("97")) { // z-s / z-s-w on the keypad, and a number holding 97
			names.add(((UContact) o).getName());
		}
		assertEquals(java.util.Arrays.asList("张三", "赵四五", "13597000000"), names);

		List<Object> san = searcher.search("726"); // s-a-n: the full pinyin of 三
		assertEquals(1, san.size());
		assertEquals("三", ((UContact) san.get(0)).getMatchedInitials("726"));
	}

	@Test
	public void aChatFromAPhoneContactsNumberIsNamedAfterThatContact() {
		PreferencesUtil.setUserId("70002");
		CallLogManager chats = CallLogManager.getInstance();
		chats.clearLogs(true);
		ChatMessage m = new ChatMessage();
		m.setSender("555");
		m.setNumber("8613912345678");
		m.setType(1);
		chats.addLog(m);
		assertNull(chats.getLog("555").getMatchedContact()); // no friend with that id
		chats.refreshDisplayNames(false);
		assertEquals("张三", chats.getLog("555").getMatchedContact().getName());
	}
}
