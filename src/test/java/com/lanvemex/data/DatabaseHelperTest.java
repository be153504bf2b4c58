package com.lanvemex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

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

	@Test
	public void anUpgradeFromVersionNineKeepsEachFriendFieldInItsColumn() {
		SQLiteDatabase old = SQLiteDatabase.create(null);
		// version 9's friends table: each later column was added at the end
		old.execSQL("CREATE TABLE tableXMPPContacts (owner_uid TEXT,contact_number TEXT,contact_phone_number TEXT,"
				+ "contact_nickname TEXT,contact_remark TEXT,contact_mood TEXT,contact_portrait_uri TEXT,contact_gender TEXT,"
				+ "contact_birthday TEXT,contact_id TEXT,contact_update_time INTEGER,contact_photo_id TEXT,contact_school TEXT,"
				+ "contact_occupation TEXT,contact_company TEXT,contact_native_region TEXT,contact_feeling_status INTEGER,"
				+ "contact_education INTEGER,contact_month_income INTEGER,contact_self_tags TEXT,contact_other_tags TEXT,"
				+ "contact_interest TEXT,contact_remind_to_local_time INTEGER,contact_local_saved INTEGER,"
				+ "contact_no_disturbing INTEGER,contact_msg_top_time INTEGER,contact_type INTEGER)");
		old.execSQL("CREATE TABLE tableMsgLogs (log_id TEXT)");
		old.execSQL("INSERT INTO tableXMPPContacts (owner_uid,contact_id,contact_number,contact_type,contact_education,"
				+ "contact_feeling_status) VALUES ('80004','u9','950139',1,3,2)");
		db.onUpgrade(old, 9, 11);
		Cursor c = old.rawQuery("SELECT contact_id,contact_number,contact_type,contact_education,contact_feeling_status "
				+ "FROM tableXMPPContacts", null);
		assertTrue(c.moveToFirst());
		assertEquals("u9|950139|1|3|2", c.getString(0) + "|" + c.getString(1) + "|" + c.getInt(2) + "|" + c.getInt(3) + "|" + c.getInt(4));
	}
}
