/*
 * Keeps one signed-in user's call logs, chat message logs, contacts, friend requests, firewall
 * rules and logs, quick and gesture dial slots, permission records and recommendation keys in one
 * SQLite database, reached through the shared helper returned by getInstance. Nearly every read,
 * write and delete is scoped by owner_uid, which getOwnerUid re-reads from preferences on each
 * call, so several users' rows can sit side by side and only the current one's are seen. Call and
 * message logs each use a pair of tables: a detail table with one row per entry and an index table
 * with one summary row per number or contact. The summary tables use a composite primary key with
 * ON CONFLICT REPLACE, so a plain insert replaces the older summary. onCreate builds the current
 * schema directly, and onUpgrade walks an older database forward one version block at a time, so a
 * column change has to be made in both places.
 */
package com.lanvemex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lanvemex.UApplication;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.contact2.AuthInfo2;
import com.lanvemex.contact2.CallRecord;
import com.lanvemex.contact2.ChatMessage;
import com.lanvemex.contact2.ContactInfo;
import com.lanvemex.contact2.ConversationMessage;
import com.lanvemex.contact2.ImageBody;
import com.lanvemex.contact2.PatternRule;
import com.lanvemex.contact2.QuickNumber;
import com.lanvemex.contact2.RecommendItem2;
import com.lanvemex.contact2.StringTriple;
import com.lanvemex.contact2.UCallLog;
import com.lanvemex.contact2.UContact;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * File name handed to SQLiteOpenHelper; changing it makes the app open a new, empty database
	 * file rather than rename the old one.
	 */
	private static final String DATABASE_NAME = "lanveMexDB";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
	 * the stored one is lower. Raising it needs a matching oldVersion <= block at the end of
	 * onUpgrade and the same schema change in onCreate.
	 */
	private final static int VERSION = 11;


	private String tag = "DBManager";
	/**
	 * The one shared helper. The constructor sets it and close clears it, so the first getInstance
	 * after close builds a fresh helper.
	 */
	private static DatabaseHelper sInstance;
	/**
	 * Overwritten on every getOwnerUid call; the methods in this class work with the returned
	 * value and never read this field back.
	 */
	private static String currentUid;

	/**
	 * Reads the user id from preferences on each call, so after a user switch the next query is
	 * already scoped to the new user without reopening the database. Methods that call this more
	 * than once may in principle see two different values if the preference changes in between.
	 */
	private String getOwnerUid() {
		currentUid = PreferencesUtil.getUserId();
		return currentUid;
	}

	/**
	 * Private so that getInstance is the only way in; a null cursor factory means the platform's
	 * default cursors are used.
	 */
	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
		sInstance = this;
	}

	/**
	 * Synchronized so two threads racing on the first call cannot both construct a helper. The
	 * application context is used so the shared helper keeps no reference to a shorter-lived
	 * context.
	 */
	public synchronized static DatabaseHelper getInstance() {
		if (sInstance == null) {
			sInstance = new DatabaseHelper(UApplication.getInstance().getApplicationContext());
		}
		return sInstance;
	}

	/**
	 * Runs only when the file has no schema yet, such as a fresh install or after the data is
	 * wiped, and builds the version-11 tables directly, so onUpgrade never runs for such a
	 * database. Each statement uses IF NOT EXISTS, which makes running it again harmless.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		AppLogger.info(tag, "database oncreate");

		// One row per call, keyed by log_id alone with no conflict clause. A second insert with
		// the same log_id violates the key, and SQLiteDatabase.insert then returns -1 instead of
		// throwing.
		String logs_table = "CREATE TABLE IF NOT EXISTS tableCallLogs (log_id TEXT PRIMARY KEY, owner_uid TEXT,"
				+ "log_type INTEGER,log_group INTEGER,log_number TEXT,log_time INTEGER,"
				+ "log_net_type INTEGER,log_duration INTEGER)";
		db.execSQL(logs_table);

		// One summary row per owner, number and group. ON CONFLICT REPLACE deletes the old row and
		// writes the new one, so two saves for the same number in group 1 leave a single row
		// holding the second save's values; any column the second save leaves out becomes NULL.
		String index_logs_table = "CREATE TABLE IF NOT EXISTS tableIndexCallLogs (log_id TEXT, owner_uid TEXT,"
				+ "log_type INTEGER,log_group INTEGER,log_number TEXT,log_time INTEGER,"
				+ "log_net_type INTEGER,log_duration INTEGER,log_count INTEGER,log_area TEXT,"
				+ "log_cache_uid TEXT,log_cache_name TEXT,log_cache_photo_url TEXT,"
				+ "CONSTRAINT INDEX_KEY PRIMARY KEY (owner_uid,log_number,log_group) ON CONFLICT REPLACE)";
		db.execSQL(index_logs_table);

		// Every chat message, keyed by log_id; contact_id ties a message to its conversation.
		String msg_logs_table = "CREATE TABLE IF NOT EXISTS tableMsgLogs (log_id TEXT PRIMARY KEY, owner_uid TEXT,"
				+ "log_type INTEGER,log_group INTEGER,log_number TEXT,log_time INTEGER,log_content TEXT,log_status INTEGER,"
				+ "log_info TEXT,log_real_leave_phone TEXT,contact_id TEXT,log_duration INTEGER,"
				+ "log_res_id TEXT)";
		db.execSQL(msg_logs_table);

		// One conversation row per owner and contact_id, replaced on conflict, so the most
		// recently saved message for a contact becomes that conversation's summary.
		String index_msg_logs_table = "CREATE TABLE IF NOT EXISTS tableIndexMsgLogs (log_id TEXT, owner_uid TEXT,"
				+ "log_type INTEGER,log_group INTEGER,log_number TEXT,log_time INTEGER,"
				+ "log_content TEXT,log_status INTEGER,log_info TEXT,log_real_leave_phone TEXT,log_count INTEGER,log_new_count INTEGER,"
				+ "contact_id TEXT,log_duration INTEGER, "
				+ "log_res_id TEXT,log_is_have_draft INTEGER,"
				+ "CONSTRAINT INDEX_KEY PRIMARY KEY (owner_uid,contact_id) ON CONFLICT REPLACE)";
		db.execSQL(index_msg_logs_table);

		// Contacts keyed by owner and contact_id with replace on conflict. In SQLite a NULL in a
		// non-integer primary key counts as distinct, so rows saved without a contact_id never
		// replace one another.
		String contacts_table = "CREATE TABLE IF NOT EXISTS tableXMPPContacts (owner_uid TEXT,contact_type INTEGER DEFAULT 2,"
				+ "contact_number TEXT,contact_phone_number TEXT,"
				+ "contact_nickname TEXT,contact_remark TEXT,contact_mood TEXT,contact_portrait_uri TEXT,"
				+ "contact_gender TEXT,contact_birthday TEXT,contact_id TEXT,contact_update_time INTEGER DEFAULT 0,"
				+ "contact_photo_id TEXT, contact_school TEXT,contact_occupation TEXT,contact_company TEXT,"
				+ "contact_native_region TEXT,contact_education INTEGER,contact_feeling_status INTEGER,"
				+ "contact_month_income INTEGER,contact_self_tags TEXT,contact_other_tags TEXT,contact_interest TEXT,"
				+ "contact_remind_to_local_time INTEGER,contact_local_saved INTEGER,"
				+ "contact_no_disturbing INTEGER DEFAULT 0,contact_msg_top_time INTEGER DEFAULT 0,"
				+ "CONSTRAINT INDEX_KEY PRIMARY KEY (owner_uid,contact_id) ON CONFLICT REPLACE)";
		db.execSQL(contacts_table);

		// Starred numbers per owner; starring the same number again replaces the row instead of
		// failing.
		String starcontacts_table = "CREATE TABLE IF NOT EXISTS tableStarContacts (owner_uid TEXT,contact_number TEXT,"
				+ "contact_unumber TEXT,contact_pnumber TEXT,"
				+ "CONSTRAINT INDEX_KEY PRIMARY KEY (owner_uid,contact_number) ON CONFLICT REPLACE)";
		db.execSQL(starcontacts_table);

		// Pending friend requests, one per owner and requesting contact_id; a newer request from
		// the same contact replaces the older one.
		String new_contacts_table = "CREATE TABLE IF NOT EXISTS tableNewXMPPContacts (owner_uid TEXT,contact_id TEXT,"
				+ "contact_unumber TEXT,contact_pnumber TEXT,"
				+ "contact_nickname TEXT,log_info TEXT,log_status INTEGER,log_time INTEGER,"
				+ "contact_portrait_uri TEXT,contact_photo_id TEXT,contact_req_id TEXT,"
				+ "contact_req_channel TEXT,contact_req_read_status INTEGER,"
				+ "CONSTRAINT INDEX_KEY PRIMARY KEY (owner_uid,contact_id) ON CONFLICT REPLACE)";
		db.execSQL(new_contacts_table);

		// Firewall rules keyed by the pattern stored in u_number, so saving the same pattern again
		// only updates its name.
		String firewall_members_table = "CREATE TABLE IF NOT EXISTS tableFirewallMembers (owner_uid TEXT,"
				+ "u_number TEXT,u_name TEXT,CONSTRAINT INDEX_KEY PRIMARY KEY (owner_uid,u_number) ON CONFLICT REPLACE)";
		db.execSQL(firewall_members_table);

		// Blocked-call entries keyed by log_id alone.
		String firewall_logs_table = "CREATE TABLE IF NOT EXISTS tableFirewallLogs (log_id TEXT PRIMARY KEY, owner_uid TEXT,"
				+ "log_name TEXT,log_number TEXT,log_time INTEGER)";
		db.execSQL(firewall_logs_table);

		// Invited numbers per owner; inviting the same number twice leaves one row.
		String invited_table = "CREATE TABLE IF NOT EXISTS tableInvitedNumbers (owner_uid TEXT ,invited_number TEXT,"
				+ "CONSTRAINT INDEX_KEY PRIMARY KEY (owner_uid,invited_number) ON CONFLICT REPLACE)";
		db.execSQL(invited_table);

		// One phone per owner and dial digit, so saving another phone for a taken digit replaces
		// it.
		String quickdial_table = "CREATE TABLE IF NOT EXISTS tableQuickdialContacts (owner_uid TEXT,quickdial_number INTEGER,quickdial_phone TEXT,"
				+ "CONSTRAINT INDEX_KEY PRIMARY KEY (owner_uid,quickdial_number) ON CONFLICT REPLACE)";
		db.execSQL(quickdial_table);

		// The key is gesturedial_id alone, not paired with owner_uid, so an id is unique across
		// all owners of this database.
		String gesturedial_table = "CREATE TABLE IF NOT EXISTS tableGesturedialContacts (gesturedial_id TEXT PRIMARY KEY, owner_uid TEXT,"
				+ "gesturedial_phone TEXT,gesturedial_image_path TEXT)";
		db.execSQL(gesturedial_table);

		// One permission record per owner and contact_id, replaced whenever it is saved again.
		String contact_auth_table = "CREATE TABLE IF NOT EXISTS tableAuthInfo (owner_uid TEXT,contact_id TEXT,auth_send INTEGER,auth_receive INTEGER,"
				+ "auth_call INTEGER, auth_menu INTEGER,auth_certificate INTEGER,auth_as_friend INTEGER,auth_develop INTEGER,"
				+ "auth_relate_users INTEGER,auth_status INTEGER,auth_update_time INTEGER,"
				+ "CONSTRAINT INDEX_KEY PRIMARY KEY(owner_uid,contact_id) ON CONFLICT REPLACE)";
		db.execSQL(contact_auth_table);

		// One recommendation timestamp per owner and recommend key.
		String game_table = "CREATE TABLE IF NOT EXISTS tablegames (owner_uid TEXT,game_recommendkey TEXT,game_updatetime INTEGER,"
				+ "CONSTRAINT INDEX_KEY PRIMARY KEY (owner_uid,game_recommendkey) ON CONFLICT REPLACE)";

		db.execSQL(game_table);

	}

	/**
	 * Finds the CREATE statement that sqlite_master keeps for tableName and reports whether its
	 * text names columnName. SQLite appends columns added by ALTER TABLE to that stored text, so
	 * added columns are found too. A table that does not exist yields no row and therefore false.
	 * Because the test is a text search, a column whose name contains columnName as part of a
	 * longer name also counts as present.
	 */
	private boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
		final String checkTable = "select * from sqlite_master where type='table' and tbl_name=? "
				+ "and like (?,sql)>0 COLLATE NOCASE";
		boolean result = false;
		Cursor cursor = null;
		try {
			// like(X, Y) is SQLite's function form of Y LIKE X, so this keeps the table row only
			// if its SQL contains the name anywhere, case-insensitively.
			cursor = db.rawQuery(checkTable, new String[] { tableName, "%" + columnName + "%" });
			if (cursor != null && cursor.moveToNext()) {
				String sql = cursor.getString(cursor.getColumnIndex("sql"));
				// String.contains is case-sensitive, so after the LIKE pre-filter this requires
				// the exact spelling.
				result = sql.contains(columnName);
			}
		} catch (Exception ex) {
			// On any error the result stays false, so callers treat the column as absent and go on
			// to try adding it.
			AppLogger.error(tag, "check..." + ex.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * Each block below runs for every stored version at or below its number, in order, so a
	 * database stored at version 3 runs the 3, 4, 5 and later blocks through 10. Only the first
	 * block tests for exactly version 1. Most steps catch and log their own exceptions, so one
	 * failing step does not stop the blocks after it from running.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Rebuilds the contacts table to the current schema by renaming it, creating the new table
		// and copying the old columns across.
		if (oldVersion == 1) {
			try {
				db.beginTransaction();
				String oldTable = "tableXMPPContacts";
				String newTable = "tableXMPPContacts" + "_temp";
				db.execSQL("ALTER TABLE " + oldTable + " RENAME" + " TO " + newTable);

				String contacts_table = "CREATE TABLE IF NOT EXISTS tableXMPPContacts (owner_uid TEXT,contact_type INTEGER DEFAULT 2,"
						+ "contact_number TEXT,contact_phone_number TEXT,"
						+ "contact_nickname TEXT,contact_remark TEXT,contact_mood TEXT,contact_portrait_uri TEXT,"
						+ "contact_gender TEXT,contact_birthday TEXT,contact_id TEXT,contact_update_time INTEGER DEFAULT 0,"
						+ "contact_photo_id TEXT, contact_school TEXT,contact_occupation TEXT,contact_company TEXT,"
						+ "contact_native_region TEXT,contact_education INTEGER,contact_feeling_status INTEGER,"
						+ "contact_month_income INTEGER,contact_self_tags TEXT,contact_other_tags TEXT,contact_interest TEXT,"
						+ "contact_remind_to_local_time INTEGER,contact_local_saved INTEGER,"
						+ "contact_no_disturbing INTEGER DEFAULT 0,contact_msg_top_time INTEGER DEFAULT 0,"
						+ "CONSTRAINT INDEX_KEY PRIMARY KEY (owner_uid,contact_id) ON CONFLICT REPLACE)";
				db.execSQL(contacts_table);

				// oldTable holds the original name, which now belongs to the freshly created
				// table, while newTable names the renamed copy; the INSERT therefore reads from
				// the copy into the new table. contact_id is not among the copied columns, so
				// every copied row has a NULL contact_id, and the birthday is set to an empty
				// string.
				String insertData = "INSERT INTO " + oldTable + " (owner_uid,contact_number,"
						+ "contact_phone_number,contact_nickname,contact_remark,contact_mood,"
						+ "contact_portrait_uri,contact_gender,contact_birthday) SELECT owner_uid,contact_number,"
						+ "contact_phone_number,contact_nickname,contact_remark,contact_mood,"
						+ "contact_portrait_uri,contact_gender,'' FROM " + newTable;

				db.execSQL(insertData);

				// The copy is dropped only after the insert succeeded. If any step throws,
				// setTransactionSuccessful is skipped and endTransaction rolls back the rename as
				// well.
				db.execSQL("DROP TABLE IF EXISTS " + newTable);

				db.setTransactionSuccessful();
			} catch (Exception e) {
				AppLogger.logStackTrace(e);
			} finally {
				db.endTransaction();
			}
		}
		// Creates the invited-numbers table; IF NOT EXISTS makes this a no-op when the table is
		// already there.
		if (oldVersion <= 2) {
			try {
				String invited_table = "CREATE TABLE IF NOT EXISTS tableInvitedNumbers (owner_uid TEXT ,"
						+ "invited_number TEXT,"
						+ "CONSTRAINT INDEX_KEY PRIMARY KEY (owner_uid,invited_number) ON CONFLICT REPLACE)";
				db.execSQL(invited_table);
			} catch (Exception e) {
				AppLogger.logStackTrace(e);
			}
		}

		if (oldVersion <= 3) {
			// Adds the column to the detail and summary call tables in one transaction, so if the
			// second ALTER throws the first is rolled back too.
			if (!columnExists(db, "tableCallLogs", "log_net_type")) {
				try {
					db.beginTransaction();
					db.execSQL("ALTER TABLE tableCallLogs ADD log_net_type INTEGER DEFAULT 0");

					db.execSQL("ALTER TABLE tableIndexCallLogs ADD log_net_type INTEGER DEFAULT 0");

					db.setTransactionSuccessful();
				} catch (Exception e) {
					AppLogger.logStackTrace(e);
				} finally {
					db.endTransaction();
				}
			}
		}

		if (oldVersion <= 4) {
			// Only contact_update_time is checked, yet the decision covers all three columns; a
			// table that has contact_update_time is left without further changes.
			if (!columnExists(db, "tableXMPPContacts", "contact_update_time")) {
				try {
					db.beginTransaction();
					db.execSQL("ALTER TABLE tableXMPPContacts ADD contact_id TEXT");
					db.execSQL("ALTER TABLE tableXMPPContacts ADD contact_update_time INTEGER DEFAULT 0");
					db.execSQL("ALTER TABLE tableXMPPContacts ADD contact_photo_id TEXT");
					db.setTransactionSuccessful();
				} catch (Exception e) {
					AppLogger.logStackTrace(e);
				} catch (Error e) {
					AppLogger.logStackTrace(e);
				} finally {
					db.endTransaction();
				}
			}

			// The delete runs before and outside the transaction, so the old request rows are gone
			// even if the rebuild below fails. Nothing is copied back into the recreated table.
			if (!columnExists(db, "tableNewXMPPContacts", "contact_id")) {
				db.delete("tableNewXMPPContacts", null, null);

				try {
					db.beginTransaction();
					String oldTable = "tableNewXMPPContacts";
					String newTable = oldTable + "_temp";
					// Renaming frees the name for the CREATE below; the renamed copy is then
					// dropped, which leaves only the new schema.
					db.execSQL("ALTER TABLE " + oldTable + " RENAME" + " TO " + newTable);

					String new_contacts_table = "CREATE TABLE IF NOT EXISTS tableNewXMPPContacts (owner_uid TEXT,contact_id TEXT,"
							+ "contact_unumber TEXT,contact_pnumber TEXT,"
							+ "contact_nickname TEXT,log_info TEXT,log_status INTEGER,log_time INTEGER,"
							+ "contact_portrait_uri TEXT,contact_photo_id TEXT,contact_req_id TEXT,"
							+ "contact_req_channel TEXT,contact_req_read_status INTEGER,"
							+ "CONSTRAINT INDEX_KEY PRIMARY KEY (owner_uid,contact_id) ON CONFLICT REPLACE)";

					db.execSQL(new_contacts_table);

					db.execSQL("DROP TABLE IF EXISTS " + newTable);
					db.setTransactionSuccessful();
				} catch (Exception e) {
					AppLogger.logStackTrace(e);
				} catch (Error e) {
					AppLogger.logStackTrace(e);
				} finally {
					db.endTransaction();
				}
			}

			// Both message tables are emptied outside the transaction before their schema changes,
			// so a failure in the rebuild leaves them empty but still in the old layout.
			if (!columnExists(db, "tableMsgLogs", "log_real_leave_phone")) {
				db.delete("tableIndexMsgLogs", null, null);
				db.delete("tableMsgLogs", null, null);

				try {
					db.beginTransaction();
					db.execSQL("ALTER TABLE tableMsgLogs ADD log_real_leave_phone TEXT");
					db.execSQL("ALTER TABLE tableMsgLogs ADD contact_id TEXT");
					db.execSQL("ALTER TABLE tableMsgLogs ADD log_duration INTEGER");

					String oldTable = "tableIndexMsgLogs";
					String newTable = oldTable + "_temp";

					// The summary table is rebuilt rather than altered because its primary key
					// moves to owner_uid and contact_id, and ALTER TABLE cannot change a key.
					// Nothing is copied, since the table was emptied above.
					db.execSQL("ALTER TABLE tableIndexMsgLogs" + " RENAME" + " TO " + newTable);

					String index_msg_logs_table = "CREATE TABLE IF NOT EXISTS tableIndexMsgLogs (log_id TEXT, owner_uid TEXT,"
							+ "log_type INTEGER,log_group INTEGER,log_number TEXT,log_time INTEGER,"
							+ "log_content TEXT,log_status INTEGER,log_info TEXT,log_real_leave_phone TEXT,log_count INTEGER,log_new_count INTEGER,"
							+ "contact_id TEXT,log_duration INTEGER, "
							+ "log_res_id TEXT,log_is_have_draft INTEGER,"
							+ "CONSTRAINT INDEX_KEY PRIMARY KEY (owner_uid,contact_id) ON CONFLICT REPLACE)";

					db.execSQL(index_msg_logs_table);
					db.execSQL("DROP TABLE IF EXISTS " + newTable);

					db.setTransactionSuccessful();
				} catch (Exception e) {
					AppLogger.logStackTrace(e);
				} catch (Error e) {
					AppLogger.logStackTrace(e);
				} finally {
					db.endTransaction();
				}
			}
		}
		// These four ALTERs are not guarded by columnExists and share one transaction, so if any
		// of them throws, the ones before it roll back and the ones after it never run.
		if (oldVersion <= 5) {
			try {
				db.beginTransaction();
				db.execSQL("ALTER TABLE tableXMPPContacts ADD contact_school TEXT");
				db.execSQL("ALTER TABLE tableXMPPContacts ADD contact_occupation TEXT");
				db.execSQL("ALTER TABLE tableXMPPContacts ADD contact_company TEXT");
				db.execSQL("ALTER TABLE tableXMPPContacts ADD contact_native_region TEXT");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				AppLogger.logStackTrace(e);
			} catch (Error e) {
				AppLogger.logStackTrace(e);
			} finally {
				db.endTransaction();
			}

			// A separate try, so a failure among the ALTERs above does not keep the dial tables
			// from being created.
			try {
				String quickdial_table = "CREATE TABLE IF NOT EXISTS tableQuickdialContacts (owner_uid TEXT,quickdial_number INTEGER,quickdial_phone TEXT,"
						+ "CONSTRAINT INDEX_KEY PRIMARY KEY (owner_uid,quickdial_number) ON CONFLICT REPLACE)";

				db.execSQL(quickdial_table);

				String gesturedial_table = "CREATE TABLE IF NOT EXISTS tableGesturedialContacts (gesturedial_id TEXT PRIMARY KEY, owner_uid TEXT,gesturedial_phone TEXT,gesturedial_image_path TEXT)";

				db.execSQL(gesturedial_table);

			} catch (Exception e) {
				AppLogger.logStackTrace(e);
			}
		}

		// Drops and recreates the friend-request table whatever its state, so stored requests are
		// discarded and later blocks see the current layout.
		if (oldVersion <= 6) {
			try {

				db.execSQL("DROP TABLE IF EXISTS tableNewXMPPContacts");

				String new_contacts_table = "CREATE TABLE IF NOT EXISTS tableNewXMPPContacts (owner_uid TEXT,contact_id TEXT,"
						+ "contact_unumber TEXT,contact_pnumber TEXT,"
						+ "contact_nickname TEXT,log_info TEXT,log_status INTEGER,log_time INTEGER,"
						+ "contact_portrait_uri TEXT,contact_photo_id TEXT,contact_req_id TEXT,"
						+ "contact_req_channel TEXT,contact_req_read_status INTEGER,"
						+ "CONSTRAINT INDEX_KEY PRIMARY KEY (owner_uid,contact_id) ON CONFLICT REPLACE)";

				db.execSQL(new_contacts_table);

			} catch (Exception e) {
				AppLogger.logStackTrace(e);
			}
		}

		// Unguarded profile columns in one transaction; a throw on any of them rolls back the
		// whole group.
		if (oldVersion <= 7) {
			try {
				db.beginTransaction();
				db.execSQL("ALTER TABLE tableXMPPContacts ADD contact_feeling_status INTEGER");
				db.execSQL("ALTER TABLE tableXMPPContacts ADD contact_education INTEGER");
				db.execSQL("ALTER TABLE tableXMPPContacts ADD contact_month_income INTEGER");
				db.execSQL("ALTER TABLE tableXMPPContacts ADD contact_self_tags TEXT");
				db.execSQL("ALTER TABLE tableXMPPContacts ADD contact_other_tags TEXT");
				db.execSQL("ALTER TABLE tableXMPPContacts ADD contact_interest TEXT");
				db.execSQL("ALTER TABLE tableXMPPContacts ADD contact_remind_to_local_time INTEGER");
				db.execSQL("ALTER TABLE tableXMPPContacts ADD contact_local_saved INTEGER");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				AppLogger.logStackTrace(e);
			} catch (Error e) {
				AppLogger.logStackTrace(e);
			} finally {
				db.endTransaction();
			}

			// The call-summary cache columns get their own transaction, so a failure in the
			// contacts group above does not affect them.
			try {
				db.beginTransaction();
				db.execSQL("ALTER TABLE tableIndexCallLogs ADD log_area TEXT");
				db.execSQL("ALTER TABLE tableIndexCallLogs ADD log_cache_name TEXT");
				db.execSQL("ALTER TABLE tableIndexCallLogs ADD log_cache_uid TEXT");
				db.execSQL("ALTER TABLE tableIndexCallLogs ADD log_cache_photo_url TEXT");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				AppLogger.logStackTrace(e);
			} catch (Error e) {
				AppLogger.logStackTrace(e);
			} finally {
				db.endTransaction();
			}

			// For stored versions 6 and below, the block above has already recreated this table
			// with contact_photo_id, so the check skips the ALTER; it only does work for a
			// version-7 database.
			if (!columnExists(db, "tableNewXMPPContacts", "contact_photo_id")) {
				try {
					db.beginTransaction();
					db.execSQL("ALTER TABLE tableNewXMPPContacts ADD contact_photo_id TEXT");
					db.setTransactionSuccessful();
				} catch (Exception e) {
					AppLogger.logStackTrace(e);
				} catch (Error e) {
					AppLogger.logStackTrace(e);
				} finally {
					db.endTransaction();
				}
			}

			// Both ALTERs share one transaction, so if either column already exists the statement
			// throws and neither table is changed.
			try {
				db.beginTransaction();
				db.execSQL("ALTER TABLE tableIndexMsgLogs ADD log_res_id TEXT");
				db.execSQL("ALTER TABLE tableMsgLogs ADD log_res_id TEXT");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				AppLogger.logStackTrace(e);
			} catch (Error e) {
				AppLogger.logStackTrace(e);
			} finally {
				db.endTransaction();
			}
		}

		// The two CREATE statements run before beginTransaction; only the three ALTERs on the
		// contacts table are inside the transaction.
		if (oldVersion <= 8) {
			try {
				String game_table = "CREATE TABLE IF NOT EXISTS tablegames (owner_uid TEXT,game_recommendkey TEXT,game_updatetime INTEGER,"
						+ "CONSTRAINT INDEX_KEY PRIMARY KEY (owner_uid,game_recommendkey) ON CONFLICT REPLACE)";

				db.execSQL(game_table);

				String contact_auth_table = "CREATE TABLE IF NOT EXISTS tableAuthInfo (owner_uid TEXT,contact_id TEXT,auth_send INTEGER,auth_receive INTEGER,"
						+ "auth_call INTEGER, auth_menu INTEGER,auth_certificate INTEGER,auth_as_friend INTEGER,auth_develop INTEGER,"
						+ "auth_relate_users INTEGER,auth_status INTEGER,auth_update_time INTEGER,"
						+ "CONSTRAINT INDEX_KEY PRIMARY KEY(owner_uid,contact_id) ON CONFLICT REPLACE)";
				db.execSQL(contact_auth_table);

				db.beginTransaction();
				db.execSQL("ALTER TABLE tableXMPPContacts ADD contact_no_disturbing INTEGER DEFAULT 0");
				db.execSQL("ALTER TABLE tableXMPPContacts ADD contact_msg_top_time INTEGER DEFAULT 0");
				// DEFAULT 2 gives every existing contact row a contact_type of 2 without a
				// separate UPDATE.
				db.execSQL("ALTER TABLE tableXMPPContacts ADD contact_type INTEGER DEFAULT 2");
				db.setTransactionSuccessful();

			} catch (Exception e) {
				AppLogger.logStackTrace(e);
			} catch (Error e) {
				AppLogger.logStackTrace(e);
			} finally {
				db.endTransaction();
			}
		}

		// Existing conversation rows get 0, which getIndexMsgLogs reads back as not urgent.
		if (oldVersion <= 9) {
			try {
				db.beginTransaction();
				db.execSQL("ALTER TABLE tableIndexMsgLogs ADD log_is_have_draft INTEGER DEFAULT 0");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				AppLogger.logStackTrace(e);
			} catch (Error e) {
				AppLogger.logStackTrace(e);
			} finally {
				db.endTransaction();
			}

			// Rebuilds the contacts table once more so that it ends with the current column order
			// and composite key; the temporary name differs from the one used in the version-1
			// block.
			try {
				db.beginTransaction();
				String oldTable = "tableXMPPContacts";
				String newTable = "tableXMPPContacts" + "_temp2";
				db.execSQL("ALTER TABLE " + oldTable + " RENAME" + " TO " + newTable);

				String contacts_table = "CREATE TABLE IF NOT EXISTS tableXMPPContacts (owner_uid TEXT,contact_type INTEGER DEFAULT 2,"
						+ "contact_number TEXT,contact_phone_number TEXT,"
						+ "contact_nickname TEXT,contact_remark TEXT,contact_mood TEXT,contact_portrait_uri TEXT,"
						+ "contact_gender TEXT,contact_birthday TEXT,contact_id TEXT,contact_update_time INTEGER DEFAULT 0,"
						+ "contact_photo_id TEXT, contact_school TEXT,contact_occupation TEXT,contact_company TEXT,"
						+ "contact_native_region TEXT,contact_education INTEGER,contact_feeling_status INTEGER,"
						+ "contact_month_income INTEGER,contact_self_tags TEXT,contact_other_tags TEXT,contact_interest TEXT,"
						+ "contact_remind_to_local_time INTEGER,contact_local_saved INTEGER,"
						+ "contact_no_disturbing INTEGER DEFAULT 0,contact_msg_top_time INTEGER DEFAULT 0,"
						+ "CONSTRAINT INDEX_KEY PRIMARY KEY (owner_uid,contact_id) ON CONFLICT REPLACE)";

				db.execSQL(contacts_table);

				// The columns are named on both sides, so the copy matches them by name, whatever
				// order the renamed table's columns were added in. Rows whose contact_id is a
				// single space stay behind. So do rows with a NULL contact_id, because a
				// comparison with NULL is never true.
				String columns = "owner_uid,contact_type,contact_number,contact_phone_number,"
						+ "contact_nickname,contact_remark,contact_mood,contact_portrait_uri,"
						+ "contact_gender,contact_birthday,contact_id,contact_update_time,"
						+ "contact_photo_id,contact_school,contact_occupation,contact_company,"
						+ "contact_native_region,contact_education,contact_feeling_status,"
						+ "contact_month_income,contact_self_tags,contact_other_tags,contact_interest,"
						+ "contact_remind_to_local_time,contact_local_saved,"
						+ "contact_no_disturbing,contact_msg_top_time";
				String insertData = "INSERT INTO " + oldTable + " (" + columns + ") SELECT " + columns
						+ " FROM " + newTable
						+ " WHERE " + "contact_id" + " !=' ' ";

				// Logs the exact copy statement, which helps when an upgrade fails on one device.
				AppLogger.info(tag, "sql:" + insertData);

				db.execSQL(insertData);

				// The renamed table is dropped only after the copy, inside the same transaction,
				// so a failed copy leaves the original rows in place.
				db.execSQL("DROP TABLE IF EXISTS " + newTable);

				db.setTransactionSuccessful();
			} catch (Exception e) {
				AppLogger.logStackTrace(e);
			} catch (Error e) {
				AppLogger.logStackTrace(e);
			} finally {
				db.endTransaction();
			}
		}

		// tableMsgLogs without contact_id is emptied outside the transaction and then given the
		// column; tableIndexMsgLogs is not touched here.
		if (oldVersion <= 10) {
			if (!columnExists(db, "tableMsgLogs", "contact_id")) {
				AppLogger.info(tag, "not exist contact_id in table_msg_logs");
				db.delete("tableMsgLogs", null, null);

				try {
					db.beginTransaction();
					db.execSQL("ALTER TABLE tableMsgLogs ADD contact_id TEXT");

					db.setTransactionSuccessful();
				} catch (Exception e) {
					AppLogger.logStackTrace(e);
				} catch (Error e) {
					AppLogger.logStackTrace(e);
				} finally {
					db.endTransaction();
				}
			}
		}

		AppLogger.info(tag, "onUpgrade end");
	}

	/**
	 * The empty body replaces SQLiteOpenHelper's default, which throws when the stored version is
	 * higher than VERSION, so an older build opens a newer database and leaves its schema as it
	 * is.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Closes the underlying database only while sInstance is set, then clears it so the next
	 * getInstance builds a new helper; a second close on the same object does nothing.
	 */
	@Override
	public void close() {
		if (sInstance != null) {
			super.close();
			sInstance = null;
		}
	}

	/**
	 * Writes only the summary row. Replace on owner, number and group means this overwrites the
	 * previous summary for that number and category, and log_area and the log_cache columns, which
	 * are not supplied, come back as NULL.
	 */
	public void saveIndexCallLog(UCallLog log) {
		String number = log.getNumber();

		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();

		values.put("log_id", log.getLogId());
		values.put("owner_uid", getOwnerUid());
		values.put("log_number", number);
		values.put("log_type", log.getType());
		values.put("log_time", log.getTime());
		values.put("log_duration", log.getDuration());
		values.put("log_count", log.getNumberLogCount());
		values.put("log_group", log.getCategory());
		values.put("log_net_type", log.getLookupState());

		db.insert("tableIndexCallLogs", null, values);

	}

	/**
	 * Inserts the detail row first and then reuses the same ContentValues for the summary row,
	 * adding the three summary-only fields between the two inserts.
	 */
	public void saveCallLog(UCallLog log) {
		String number = log.getNumber();

		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();

		values.put("log_id", log.getLogId());
		values.put("owner_uid", getOwnerUid());
		values.put("log_number", number);
		values.put("log_type", log.getType());
		values.put("log_time", log.getTime());
		values.put("log_duration", log.getDuration());
		values.put("log_net_type", log.getLookupState());

		db.insert("tableCallLogs", null, values);

		// These keys are added only after the first insert because tableCallLogs has no such
		// columns; putting them earlier would make that insert fail and return -1.
		values.put("log_count", log.getNumberLogCount());
		values.put("log_group", log.getCategory());
		values.put("log_area", log.getNumberArea());

		db.insert("tableIndexCallLogs", null, values);

	}

	/**
	 * Updates the area on every summary row for this number, across all groups. A null log returns
	 * without touching the database.
	 */
	public void updateCallLogArea(UCallLog log) {
		if (log == null) {
			return;
		}

		String number = log.getNumber();
		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("log_area", log.getNumberArea());
		db.update("tableIndexCallLogs", values, "owner_uid=? AND log_number=?",
				new String[] { getOwnerUid(), number });
	}

	/**
	 * Returns one summary per number and group, newest first, for the current owner. An empty
	 * result gives an empty list.
	 */
	public ArrayList<UCallLog> getIndexCallLogs() {
		Cursor cursor = getReadableDatabase().query("tableIndexCallLogs",
				null, "owner_uid=?", new String[] { getOwnerUid() }, null, null, "log_time DESC");
		ArrayList<UCallLog> logs = new ArrayList<>(cursor.getCount());
		if (cursor == null) {
			return logs;
		}

		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					UCallLog log = new UCallLog();
					log.setLogId(cursor.getString(cursor.getColumnIndex("log_id")));
					log.setNumber(cursor.getString(cursor.getColumnIndex("log_number")));
					log.setTime(cursor.getLong(cursor.getColumnIndex("log_time")));
					log.setDuration(cursor.getInt(cursor.getColumnIndex("log_duration")));
					log.setType(cursor.getInt(cursor.getColumnIndex("log_type")));
					log.setCategory(cursor.getInt(cursor.getColumnIndex("log_group")));
					log.setNumberLogCount(cursor.getInt(cursor.getColumnIndex("log_count")));
					log.setLookupState(cursor.getInt(cursor.getColumnIndex("log_net_type")));
					// The per-contact count is filled from the per-number count, since the summary
					// table stores only one count.
					log.setContactLogCount(log.getNumberLogCount());
					String area = cursor.getString(cursor.getColumnIndex("log_area"));

					AppLogger.info(tag, log.getNumber() + " " + area);

					log.setNumberArea(area);

					String cacheName = cursor.getString(cursor.getColumnIndex("log_cache_name"));
					String cacheName2 = cursor.getString(cursor.getColumnIndex("log_cache_name"));
					String cacheName3 = cursor.getString(cursor.getColumnIndex("log_cache_name"));

					new StringTriple(cacheName2, cacheName, cacheName3);
					logs.add(log);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return logs;
	}

	/**
	 * The number is normalized before matching, so only rows whose stored log_number equals the
	 * normalized form are found; saveCallLog stores log.getNumber() as given, so stored numbers
	 * must already be normalized for this to match. An empty result after normalizing returns an
	 * empty list without a query.
	 */
	public ArrayList<UCallLog> getCallLogsByNumber(String number) {
		number = CommonUtils.normalizePhoneNumber(number);
		if (TextUtils.isEmpty(number)) {
			return new ArrayList<UCallLog>();
		}

		Cursor cursor = getReadableDatabase().query("tableCallLogs",
				null, "owner_uid=? AND log_number=?", new String[] { getOwnerUid(), number }, null, null,
				"log_time DESC");

		ArrayList<UCallLog> logs = new ArrayList<>(cursor.getCount());
		if (cursor == null) {
			return logs;
		}

		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					UCallLog log = new UCallLog();
					log.setLogId(cursor.getString(cursor.getColumnIndex("log_id")));
					log.setTime(cursor.getLong(cursor.getColumnIndex("log_time")));
					log.setDuration(cursor.getInt(cursor.getColumnIndex("log_duration")));
					log.setType(cursor.getInt(cursor.getColumnIndex("log_type")));
					log.setLookupState(cursor.getInt(cursor.getColumnIndex("log_net_type")));
					// Set from the argument rather than read back, since the WHERE clause
					// guarantees every row has this number.
					log.setNumber(number);
					logs.add(log);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return logs;
	}

	/**
	 * Normalizes both numbers and returns early only when both end up empty; otherwise both are
	 * bound into the IN list. Results from the two numbers come back merged and sorted newest
	 * first.
	 */
	public ArrayList<UCallLog> getCallLogsByNumbers(String number, String number2) {
		number = CommonUtils.normalizePhoneNumber(number);
		number2 = CommonUtils.normalizePhoneNumber(number2);

		if (TextUtils.isEmpty(number) && TextUtils.isEmpty(number2)) {
			return new ArrayList<UCallLog>();
		}

		Cursor cursor = getReadableDatabase().query("tableCallLogs",
				null, "owner_uid=? AND log_number IN (?,?)", new String[] { getOwnerUid(), number, number2 }, null,
				null, "log_time DESC");

		ArrayList<UCallLog> logs = new ArrayList<>(cursor.getCount());
		if (cursor == null) {
			return logs;
		}

		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					UCallLog log = new UCallLog();
					log.setLogId(cursor.getString(cursor.getColumnIndex("log_id")));
					log.setNumber(cursor.getString(cursor.getColumnIndex("log_number")));
					log.setTime(cursor.getLong(cursor.getColumnIndex("log_time")));
					log.setDuration(cursor.getInt(cursor.getColumnIndex("log_duration")));
					log.setType(cursor.getInt(cursor.getColumnIndex("log_type")));
					log.setLookupState(cursor.getInt(cursor.getColumnIndex("log_net_type")));
					logs.add(log);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return logs;
	}

	/**
	 * Removes both the summaries in every group and the detail rows for the normalized number of
	 * the current owner.
	 */
	public void deleteCallLogsByNumber(String number) {
		number = CommonUtils.normalizePhoneNumber(number);
		if (TextUtils.isEmpty(number)) {
			return;
		}

		SQLiteDatabase db = getReadableDatabase();
		db.delete("tableIndexCallLogs", "owner_uid=? AND log_number=?",
				new String[] { getOwnerUid(), number });

		db.delete("tableCallLogs", "owner_uid=? AND log_number=?",
				new String[] { getOwnerUid(), number });

	}

	/**
	 * Same as the single-number delete but for two numbers; it returns early only when both
	 * normalize to empty.
	 */
	public void deleteCallLogsByNumbers(String number, String number2) {
		number = CommonUtils.normalizePhoneNumber(number);
		number2 = CommonUtils.normalizePhoneNumber(number2);

		if (TextUtils.isEmpty(number) && TextUtils.isEmpty(number2)) {
			return;
		}

		SQLiteDatabase db = getReadableDatabase();

		db.delete("tableIndexCallLogs", "owner_uid=? AND log_number IN (?,?)",
				new String[] { getOwnerUid(), number, number2 });

		db.delete("tableCallLogs", "owner_uid=? AND log_number IN (?,?)", new String[] { getOwnerUid(), number,
				number2 });

	}

	/**
	 * Deletes only rows for this number whose log_type is 3, from both the summary and detail
	 * tables.
	 */
	public void deleteSpamCallLogsByNumber(String number) {
		number = CommonUtils.normalizePhoneNumber(number);
		if (TextUtils.isEmpty(number)) {
			return;
		}

		SQLiteDatabase db = getReadableDatabase();
		db.delete("tableIndexCallLogs", "owner_uid=? AND log_number=? AND log_type=3",
				new String[] { getOwnerUid(), number });

		db.delete("tableCallLogs", "owner_uid=? AND log_number=? AND log_type=3",
				new String[] { getOwnerUid(), number });

	}

	/**
	 * The two-number form of the log_type 3 delete; it returns early only when both numbers
	 * normalize to empty.
	 */
	public void deleteSpamCallLogsByNumbers(String number, String number2) {
		number = CommonUtils.normalizePhoneNumber(number);
		number2 = CommonUtils.normalizePhoneNumber(number2);

		if (TextUtils.isEmpty(number) && TextUtils.isEmpty(number2)) {
			return;
		}

		SQLiteDatabase db = getReadableDatabase();

		db.delete("tableIndexCallLogs", "owner_uid=? AND log_number IN (?,?) AND log_type=3",
				new String[] { getOwnerUid(), number, number2 });

		db.delete("tableCallLogs", "owner_uid=? AND log_number IN (?,?) AND log_type=3",
				new String[] { getOwnerUid(), number, number2 });

	}

	/**
	 * Builds an IN clause from the list, dropping entries that normalize to empty, and deletes
	 * from the summary table and then the detail table with the same clause and arguments.
	 */
	public void deleteCallLogsByNumberList(ArrayList<String> numbers) {

		if (numbers == null || numbers.size() == 0) {
			return;
		}

		SQLiteDatabase db = getReadableDatabase();

		final String logParamClause = "owner_uid=? AND log_number IN (?";

		StringBuilder sb = new StringBuilder(logParamClause);

		ArrayList<String> paramList = new ArrayList<String>();
		paramList.add(0, getOwnerUid());

		for (int i = 0; i < numbers.size(); i++) {

			String number = CommonUtils.normalizePhoneNumber(numbers.get(i));

			if (!TextUtils.isEmpty(number)) {
				sb.append(",?");
				paramList.add(number);
			}
		}

		sb.append(")");

		// Only the owner id was collected, meaning every entry normalized to empty, so nothing is
		// deleted.
		if (paramList.size() == 1) {
			return;
		}

		String[] args = paramList.toArray(new String[paramList.size()]);
		db.delete("tableIndexCallLogs", sb.toString(), args);
		db.delete("tableCallLogs", sb.toString(), args);

	}

	/**
	 * Works like deleteCallLogsByNumberList with log_type = 3 appended after the IN list, so only
	 * rows of that type go.
	 */
	public void deleteSpamCallLogs(ArrayList<String> numbers) {

		if (numbers == null || numbers.size() == 0) {
			return;
		}

		SQLiteDatabase db = getReadableDatabase();

		final String logParamClause = "owner_uid=? AND log_number IN (?";

		StringBuilder sb = new StringBuilder(logParamClause);

		ArrayList<String> paramList = new ArrayList<String>();
		paramList.add(0, getOwnerUid());

		for (int i = 0; i < numbers.size(); i++) {

			String number = CommonUtils.normalizePhoneNumber(numbers.get(i));

			if (!TextUtils.isEmpty(number)) {
				sb.append(",?");
				paramList.add(number);
			}
		}

		sb.append(") AND log_type = 3");

		// As in the list delete above, an all-empty input leaves only the owner id and the method
		// returns without deleting.
		if (paramList.size() == 1) {
			return;
		}

		String[] args = paramList.toArray(new String[paramList.size()]);

		db.delete("tableIndexCallLogs", sb.toString(), args);
		db.delete("tableCallLogs", sb.toString(), args);

	}

	/**
	 * Deletes only the summary row for one number and group; the detail rows for that number are
	 * kept. The group is passed as text, and SQLite's INTEGER affinity on log_group converts it
	 * before comparing, so "1" matches a stored 1.
	 */
	public void deleteCallLogsByGroup(String number, int groupId) {
		number = CommonUtils.normalizePhoneNumber(number);
		if (TextUtils.isEmpty(number)) {
			return;
		}

		SQLiteDatabase db = getReadableDatabase();

		db.delete("tableIndexCallLogs", "owner_uid=? AND log_number=? AND log_group=?",
				new String[] { getOwnerUid(), number, "" + groupId });

	}

	/**
	 * Removes one detail row by id; the summary row for that number keeps its count and time.
	 */
	public void deleteCallLog(String id) {
		SQLiteDatabase db = getReadableDatabase();

		db.delete("tableCallLogs", "owner_uid=? AND log_id=?", new String[] { getOwnerUid(), id });
	}

	/**
	 * Rewrites every field of the summary row for this number and category, log_id included.
	 * update never inserts, so if no such row exists nothing is written.
	 */
	public void updateIndexCallLog(UCallLog log) {
		String number = log.getNumber();
		int group = log.getCategory();

		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("log_id", log.getLogId());
		values.put("owner_uid", getOwnerUid());
		values.put("log_number", number);
		values.put("log_type", log.getType());
		values.put("log_time", log.getTime());
		values.put("log_duration", log.getDuration());
		values.put("log_count", log.getNumberLogCount());
		values.put("log_net_type", log.getLookupState());
		values.put("log_group", group);

		db.update("tableIndexCallLogs", values, "owner_uid=? AND log_number=? AND log_group=?",
				new String[] { getOwnerUid(), number, "" + group });

	}

	/**
	 * Removes only the conversation summary; the contact's messages stay in tableMsgLogs.
	 */
	public void deleteIndexMsgLogsByContact(String contact) {
		if (TextUtils.isEmpty(contact)) {
			return;
		}

		SQLiteDatabase db = getReadableDatabase();
		db.delete("tableIndexMsgLogs", "owner_uid=? AND contact_id=?",
				new String[] { getOwnerUid(), contact });
	}

	/**
	 * Deletes a contact's messages whose log_status is 5. getMsgLogsByContact leaves rows with
	 * that status out, while getLatestMsgLog returns only them.
	 */
	public void deleteRejectedMsgLogs(String contact) {
		if (TextUtils.isEmpty(contact)) {
			return;
		}

		SQLiteDatabase db = getReadableDatabase();
		db.delete("tableMsgLogs", "owner_uid=? AND contact_id=? AND log_status=?",
				new String[] { getOwnerUid(), contact, String.valueOf(5) });
	}

	/**
	 * Deletes the conversation summaries and then the messages for every listed contact, using one
	 * IN clause for both tables.
	 */
	public void deleteMsgLogsByContacts(ArrayList<String> contacts) {

		if (contacts == null || contacts.size() == 0) {
			return;
		}

		SQLiteDatabase db = getReadableDatabase();

		final String logParamClause = "owner_uid=? AND contact_id IN (?";

		StringBuilder sb = new StringBuilder(logParamClause);

		String[] args = new String[contacts.size() + 1];

		args[0] = getOwnerUid();

		for (int i = 0; i < contacts.size(); i++) {
			sb.append(",?");
			String number = contacts.get(i);
			args[i + 1] = number;
		}

		sb.append(")");

		db.delete("tableIndexMsgLogs", sb.toString(), args);

		db.delete("tableMsgLogs", sb.toString(), args);

	}

	/**
	 * Deletes messages by log_id from the detail table only; conversation summaries are left as
	 * they are.
	 */
	public void deleteMsgLogs(List<ChatMessage> messages) {

		if (messages == null || messages.size() == 0) {
			return;
		}

		SQLiteDatabase db = getReadableDatabase();

		final String logParamClause = "owner_uid=? AND log_id IN (?";

		StringBuilder sb = new StringBuilder(logParamClause);

		String[] args = new String[messages.size() + 1];

		args[0] = getOwnerUid();

		for (int i = 0; i < messages.size(); i++) {
			sb.append(",?");
			String id = messages.get(i).getLogId();
			args[i + 1] = id;
		}

		sb.append(")");

		db.delete("tableMsgLogs", sb.toString(), args);

		// Empties the caller's list after the delete, so a caller that needs the messages
		// afterwards must keep its own copy.
		messages.clear();

	}

	public void deleteMsgLog(String id) {
		SQLiteDatabase db = getReadableDatabase();
		db.delete("tableMsgLogs", "owner_uid=? AND log_id=?",
				new String[] { getOwnerUid(), id });

	}

	/**
	 * Field mapping used throughout: msgId goes to log_content, content to log_info, mode to
	 * log_status, sender to contact_id, fromName to log_real_leave_phone, extra to log_res_id and
	 * isUrgent to log_is_have_draft. getIndexMsgLogs reads the same columns back, so a change to
	 * one side needs the other. Replace on owner and contact_id makes this the contact's only
	 * summary.
	 */
	public void saveIndexMsgLog(ChatMessage message) {

		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("owner_uid", getOwnerUid());
		values.put("log_id", message.getLogId());
		values.put("log_number", message.getNumber());
		values.put("log_content", message.getMsgId());
		values.put("log_time", message.getTime());
		values.put("log_type", message.getType());
		values.put("log_status", message.getMode());
		values.put("log_info", message.getContent());
		values.put("log_count", message.getContactLogCount());
		values.put("log_new_count", message.getCount());
		values.put("log_real_leave_phone", message.getFromName());
		values.put("contact_id", message.getSender());
		values.put("log_duration", message.getDuration());
		values.put("log_res_id", message.getExtra());
		values.put("log_is_have_draft", message.isUrgent() ? 1 : 0);

		db.insert("tableIndexMsgLogs", null, values);

	}

	/**
	 * Rewrites the conversation summary of the message's sender, setting contact_id to the value
	 * it is matched on. owner_uid is not in the values and stays as it was; with no matching row,
	 * nothing is written.
	 */
	public void updateIndexMsgLogContact(ChatMessage message) {

		String number = message.getNumber();
		String contact = message.getSender();

		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();

		values.put("log_id", message.getLogId());
		values.put("log_number", number);
		values.put("log_content", message.getMsgId());
		values.put("log_time", message.getTime());
		values.put("log_type", message.getType());
		values.put("log_status", message.getMode());
		values.put("log_info", message.getContent());
		values.put("log_count", message.getContactLogCount());
		values.put("log_new_count", message.getCount());
		values.put("log_real_leave_phone", message.getFromName());
		values.put("contact_id", contact);
		values.put("log_duration", message.getDuration());
		values.put("log_res_id", message.getExtra());
		values.put("log_is_have_draft", message.isUrgent() ? 1 : 0);

		db.update("tableIndexMsgLogs", values, "owner_uid=? AND contact_id=?",
				new String[] { getOwnerUid(), contact });

	}

	/**
	 * Queries first only to confirm the message exists for this owner, then sets its contact_id.
	 * With no matching row, nothing changes and the cursor is still closed.
	 */
	public void updateMsgLogContact(ChatMessage logInfo, String newContactId) {
		String id = logInfo.getLogId();
		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();

		Cursor cursor = db.query("tableMsgLogs", null, "owner_uid=? AND log_id=?",
				new String[] { getOwnerUid(), id }, null, null, null);
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.getCount() > 0) {
				if (cursor.moveToNext()) {
					values.put("contact_id", newContactId);
					db.update("tableMsgLogs", values, "owner_uid=? AND log_id=?",
							new String[] { getOwnerUid(), id });
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
	}

	/**
	 * Same existence check as updateMsgLogContact, then stores the message's mode in log_status.
	 */
	public void updateMsgLogStatus(ChatMessage logInfo) {
		String id = logInfo.getLogId();
		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();

		Cursor cursor = db.query("tableMsgLogs", null, "owner_uid=? AND log_id=?",
				new String[] { getOwnerUid(), id }, null, null, null);
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.getCount() > 0) {
				if (cursor.moveToNext()) {
					values.put("log_status", logInfo.getMode());
					db.update("tableMsgLogs", values, "owner_uid=? AND log_id=?",
							new String[] { getOwnerUid(), id });
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
	}

	/**
	 * Inserts the message row, then adds three summary-only fields to the same values and inserts
	 * the summary. The order matters because tableMsgLogs has none of those columns. Replace on
	 * owner and contact_id makes this message the contact's summary row.
	 */
	public void saveMsgLog(ChatMessage message) {
		String number = message.getNumber();

		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("owner_uid", getOwnerUid());
		values.put("log_id", message.getLogId());
		values.put("log_number", number);
		values.put("log_content", message.getMsgId());
		values.put("log_time", message.getTime());
		values.put("log_type", message.getType());
		values.put("log_status", message.getMode());
		values.put("log_info", message.getContent());

		values.put("log_real_leave_phone", message.getFromName());
		values.put("contact_id", message.getSender());
		values.put("log_duration", message.getDuration());
		values.put("log_res_id", message.getExtra());

		db.insert("tableMsgLogs", null, values);
		values.put("log_count", message.getContactLogCount());
		values.put("log_new_count", message.getCount());
		values.put("log_is_have_draft", message.isUrgent() ? 1 : 0);

		db.insert("tableIndexMsgLogs", null, values);

	}

	/**
	 * One row per conversation, newest first. A draft flag of exactly 1 becomes urgent; 0, NULL or
	 * any other value reads as not urgent.
	 */
	public ArrayList<ChatMessage> getIndexMsgLogs() {
		Cursor cursor = getReadableDatabase().query("tableIndexMsgLogs",
				null, "owner_uid=?", new String[] { getOwnerUid() }, null, null, "log_time DESC");

		ArrayList<ChatMessage> logs = new ArrayList<>(cursor.getCount());
		if (cursor == null) {
			return logs;
		}

		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ChatMessage message = new ChatMessage();
					message.setLogId(cursor.getString(cursor.getColumnIndex("log_id")));
					message.setNumber(cursor.getString(cursor.getColumnIndex("log_number")));
					message.setMsgId(cursor.getString(cursor.getColumnIndex("log_content")));
					message.setTime(cursor.getLong(cursor.getColumnIndex("log_time")));
					message.setType(cursor.getInt(cursor.getColumnIndex("log_type")));
					message.setMode(cursor.getInt(cursor.getColumnIndex("log_status")));
					message.setContent(cursor.getString(cursor.getColumnIndex("log_info")));
					message.setContactLogCount(cursor.getInt(cursor.getColumnIndex("log_count")));
					message.setCount(cursor.getInt(cursor.getColumnIndex("log_new_count")));
					message.setFromName(cursor.getString(cursor.getColumnIndex("log_real_leave_phone")));
					message.setSender(cursor.getString(cursor.getColumnIndex("contact_id")));
					message.setDuration(cursor.getInt(cursor.getColumnIndex("log_duration")));
					message.setExtra(cursor.getString(cursor.getColumnIndex("log_res_id")));
					message.setUrgent((1 == cursor.getInt(cursor
							.getColumnIndex("log_is_have_draft"))) ? true : false);
					logs.add(message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return logs;
	}

	/**
	 * Clears both call tables for the current owner only; other owners' rows remain.
	 */
	public void clearCallLogs() {
		SQLiteDatabase db = getReadableDatabase();
		db.delete("tableIndexCallLogs", "owner_uid=?", new String[] { getOwnerUid() });
		db.delete("tableCallLogs", "owner_uid=?", new String[] { getOwnerUid() });

	}

	/**
	 * Clears both message tables for the current owner only.
	 */
	public void clearMsgLogs() {
		SQLiteDatabase db = getReadableDatabase();
		db.delete("tableIndexMsgLogs", "owner_uid=?", new String[] { getOwnerUid() });
		db.delete("tableMsgLogs", "owner_uid=?", new String[] { getOwnerUid() });

	}

	/**
	 * Saves only friend-type contacts with a non-empty uNumber. Replace on owner and contact_id
	 * means a save for an existing uid rewrites the whole row, so columns not supplied here,
	 * contact_remind_to_local_time and contact_local_saved, reset to NULL and read back as 0.
	 */
	public void saveContact(UContact contact) {

		if (contact == null) {
			return;
		}

		if (!contact.isFriendType()) {
			return;
		}

		String uNumber = contact.getUNumber();
		if (TextUtils.isEmpty(uNumber)) {
			return;
		}

		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("owner_uid", getOwnerUid());
		values.put("contact_number", uNumber);
		values.put("contact_nickname", contact.getNickname());
		values.put("contact_remark", contact.getRemark());
		values.put("contact_mood", contact.getMood());
		values.put("contact_phone_number", contact.getPNumber());
		values.put("contact_portrait_uri", contact.getPhotoUrl());
		values.put("contact_gender", contact.getGender());
		values.put("contact_birthday", contact.getBirthday());
		values.put("contact_update_time", contact.getUpdateTime());
		values.put("contact_id", contact.getUid());
		values.put("contact_photo_id", contact.getPhotoId());

		values.put("contact_school", contact.getSchool());
		values.put("contact_occupation", contact.getOccupation());
		values.put("contact_company", contact.getCompany());
		values.put("contact_native_region", contact.getNativeRegion());
		// Enums are stored by ordinal and getContact rebuilds them with values()[ordinal], so
		// reordering or removing enum constants changes what existing rows read as.
		values.put("contact_education", contact.getEducationOrDefault().ordinal());

		values.put("contact_feeling_status", contact.getFeelingStatusOrDefault().ordinal());

		values.put("contact_month_income", contact.getMonthIncomeOrDefault().ordinal());

		values.put("contact_other_tags", contact.getOtherTags());

		values.put("contact_self_tags", contact.getSelfTags());

		values.put("contact_interest", contact.getInterest());

		values.put("contact_msg_top_time", contact.getMsgTopTime());

		values.put("contact_no_disturbing", (contact.isNoDisturbing()) ? 1 : 0);

		values.put("contact_type", contact.getType());

		db.insert("tableXMPPContacts", null, values);

	}

	/**
	 * Saves phone-type contacts with a reduced set of columns. Replace on the key means an
	 * existing row with the same uid loses its other profile columns, which become NULL. When the
	 * contact carries permissions, a tableAuthInfo row is written too, and it replaces any older
	 * one for that contact.
	 */
	public void saveContactWithAuth(UContact contact) {

		if (contact == null) {
			return;
		}

		if (!contact.isPhoneType()) {
			return;
		}

		String contactId = contact.getUid();

		if (TextUtils.isEmpty(contactId)) {
			return;
		}

		String ownerUid = getOwnerUid();
		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("owner_uid", ownerUid);
		values.put("contact_number", contact.getUNumber());
		values.put("contact_nickname", contact.getNickname());
		values.put("contact_portrait_uri", contact.getPhotoUrl());
		values.put("contact_id", contactId);
		values.put("contact_photo_id", contact.getPhotoId());
		values.put("contact_msg_top_time", contact.getMsgTopTime());
		values.put("contact_no_disturbing", (contact.isNoDisturbing()) ? 1 : 0);
		values.put("contact_type", contact.getType());
		db.insert("tableXMPPContacts", null, values);

		AuthInfo2 auth = contact.getAuthInfo();

		if (auth != null) {
			ContentValues authValues = new ContentValues();
			authValues.put("owner_uid", ownerUid);
			authValues.put("contact_id", contactId);
			authValues.put("auth_send", (auth.isSend()) ? 1 : 0);
			authValues.put("auth_receive", (auth.isReceive()) ? 1 : 0);
			authValues.put("auth_call", (auth.isCall()) ? 1 : 0);
			authValues.put("auth_menu", (auth.isMenu()) ? 1 : 0);
			authValues.put("auth_certificate", (auth.isCertificate()) ? 1 : 0);
			authValues.put("auth_as_friend", (auth.isAsFriend()) ? 1 : 0);
			authValues.put("auth_develop", (auth.isDevelop()) ? 1 : 0);
			authValues.put("auth_status", auth.getStatus());
			authValues.put("auth_update_time", auth.getUpdateTime());
			db.insert("tableAuthInfo", null, authValues);
		}

	}

	/**
	 * Joins contacts with their permission rows for the current owner. It returns null when no
	 * owner is set but an empty list when there are no matches. Each contact is built as
	 * TYPE_PHONE whatever its stored contact_type, and contact_number fills both number fields.
	 */
	public List<UContact> getAuthContacts() {
		String ownerUid = getOwnerUid();
		if (TextUtils.isEmpty(ownerUid)) {
			return null;
		}

		List<UContact> contactList = new ArrayList<>(5);
		SQLiteDatabase db = getReadableDatabase();
		StringBuilder sql = new StringBuilder();
		sql.append("select ").append("c.contact_id").append(",").append("c.contact_number").append(",")
				.append("c.contact_photo_id").append(",").append("c.contact_portrait_uri").append(",")
				.append("c.contact_nickname").append(",").append("a.auth_send").append(",").append("a.auth_receive")
				.append(",").append("a.auth_menu").append(",").append("a.auth_call").append(",")
				.append("a.auth_as_friend").append(",").append("a.auth_status").append(" from ")
				.append("tableXMPPContacts").append(" c,").append("tableAuthInfo").append(" a where ")
				.append("c.contact_id").append("=").append("a.contact_id").append(" AND ").append("c.owner_uid")
				.append("=").append("?").append(" AND ").append("a.owner_uid").append("=").append("c.owner_uid");
		// The owner id is bound once; the join condition then requires the permission row to have
		// the same owner as the contact row.
		Cursor cursor = db.rawQuery(sql.toString(), new String[] { ownerUid });
		if (cursor == null) {
			return contactList;
		}

		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					UContact contact = new UContact(UContact.TYPE_PHONE);
					String nickname = cursor.getString(cursor.getColumnIndex("contact_nickname"));
					String contactId = cursor.getString(cursor.getColumnIndex("contact_id"));
					String number = cursor.getString(cursor.getColumnIndex("contact_number"));
					String photoId = cursor.getString(cursor.getColumnIndex("contact_photo_id"));
					String photoUrl = cursor.getString(cursor.getColumnIndex("contact_portrait_uri"));
					boolean send = cursor.getInt(cursor.getColumnIndex("auth_send")) == 1;
					boolean receive = cursor.getInt(cursor.getColumnIndex("auth_receive")) == 1;
					boolean menu = cursor.getInt(cursor.getColumnIndex("auth_menu")) == 1;
					boolean call = cursor.getInt(cursor.getColumnIndex("auth_call")) == 1;
					int status = cursor.getInt(cursor.getColumnIndex("auth_status"));
					boolean asFriend = cursor.getInt(cursor.getColumnIndex("auth_as_friend")) == 1;
					AuthInfo2 auth = new AuthInfo2();
					auth.setSend(send);
					auth.setReceive(receive);
					auth.setMenu(menu);
					auth.setStatus(status);
					auth.setAsFriend(asFriend);
					auth.setCall(call);
					auth.setUid(contactId);
					contact.setNickname(nickname);
					contact.setUid(contactId);
					contact.setNumber(number);
					contact.setUNumber(number);
					contact.setPhotoId(photoId);
					contact.setPhotoUrl(photoUrl);
					contact.setAuthInfo(auth);
					contactList.add(contact);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return contactList;
	}

	/**
	 * Matches by contact_number rather than contact_id, so every row of this owner with that
	 * number gets the new remind time. Non-friend contacts and an empty uNumber are ignored.
	 */
	public void updateContactRemindTime(UContact contact) {
		if (contact == null) {
			return;
		}

		if (!contact.isFriendType()) {
			return;
		}

		String uNumber = contact.getUNumber();
		if (TextUtils.isEmpty(uNumber)) {
			return;
		}

		String ownerUid = getOwnerUid();
		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("contact_remind_to_local_time", contact.getLastRemindAddTime());
		db.update("tableXMPPContacts", values, "owner_uid=? AND contact_number=?",
				new String[] { ownerUid, uNumber });

	}

	/**
	 * Replace on owner and number makes starring an already starred number a no-op in effect.
	 */
	public void saveStarContact(String number) {

		if (TextUtils.isEmpty(number)) {
			return;
		}

		String ownerUid = getOwnerUid();

		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("owner_uid", ownerUid);
		values.put("contact_number", number);
		db.insert("tableStarContacts", null, values);

	}

	/**
	 * Unstars by contact.getNumber(); a null contact returns without a query.
	 */
	public void deleteStarContactByContact(UContact contact) {

		if (contact == null) {
			return;
		}

		String ownerUid = getOwnerUid();
		SQLiteDatabase db = getReadableDatabase();

		db.delete("tableStarContacts", "owner_uid=? AND contact_number=?",
				new String[] { ownerUid, contact.getNumber() });

	}

	public void deleteStarNumber(String number) {

		if (TextUtils.isEmpty(number)) {
			return;
		}

		String ownerUid = getOwnerUid();
		SQLiteDatabase db = getReadableDatabase();
		db.delete("tableStarContacts", "owner_uid=? AND contact_number=?",
				new String[] { ownerUid, number });

	}

	/**
	 * Deletes every contact row of this owner with that contact_number; permission rows for the
	 * contact are left in tableAuthInfo.
	 */
	public void deleteContact(String number) {

		if (TextUtils.isEmpty(number)) {
			return;
		}

		String ownerUid = getOwnerUid();
		SQLiteDatabase db = getReadableDatabase();
		db.delete("tableXMPPContacts", "owner_uid=? AND contact_number=?", new String[] { ownerUid,
				number });

	}

	/**
	 * Returns the first contact row for this owner and uid, or null when the uid or owner is empty
	 * or no row matches.
	 */
	public UContact getContact(String contactId) {

		UContact contact = null;

		if (TextUtils.isEmpty(contactId)) {
			return contact;
		}

		String ownerUid = getOwnerUid();
		if (TextUtils.isEmpty(ownerUid)) {
			return contact;
		}

		Cursor cursor = getReadableDatabase().query("tableXMPPContacts",
				null, "owner_uid=? AND contact_id =? ", new String[] { ownerUid, contactId }, null, null, null);

		if (cursor == null) {
			return contact;
		}

		try {
			if (cursor.moveToNext()) {
				int type = cursor.getInt(cursor.getColumnIndex("contact_type"));
				contact = new UContact(type);
				contact.setUNumber(cursor.getString(cursor.getColumnIndex("contact_number")));
				contact.setPNumber(cursor.getString(cursor.getColumnIndex("contact_phone_number")));
				contact.setNickname(cursor.getString(cursor.getColumnIndex("contact_nickname")));
				contact.setRemark(cursor.getString(cursor.getColumnIndex("contact_remark")));
				contact.setMood(cursor.getString(cursor.getColumnIndex("contact_mood")));
				contact.setPhotoUrl(cursor.getString(cursor.getColumnIndex("contact_portrait_uri")));
				contact.setGender(cursor.getString(cursor.getColumnIndex("contact_gender")));
				String birthDay = cursor.getString(cursor.getColumnIndex("contact_birthday"));
				contact.setBirthday(birthDay);
				contact.setUpdateTime(cursor.getLong(cursor.getColumnIndex("contact_update_time")));
				contact.setUid(cursor.getString(cursor.getColumnIndex("contact_id")));

				contact.setOccupation(cursor.getString(cursor.getColumnIndex("contact_occupation")));
				contact.setSchool(cursor.getString(cursor.getColumnIndex("contact_school")));
				contact.setCompany(cursor.getString(cursor.getColumnIndex("contact_company")));
				contact.setNativeRegion(cursor.getString(cursor.getColumnIndex("contact_native_region")));

				contact.setPhotoId(cursor.getString(cursor.getColumnIndex("contact_photo_id")));

				int educationOrdinal = cursor.getInt(cursor.getColumnIndex("contact_education"));
				int monthIncomeOrdinal = cursor.getInt(cursor.getColumnIndex("contact_month_income"));
				int feelingOrdinal = cursor.getInt(cursor.getColumnIndex("contact_feeling_status"));
				// A NULL ordinal column reads as 0 and maps to the first constant. An ordinal
				// beyond the enum throws ArrayIndexOutOfBoundsException, which the catch below
				// logs, so the method then returns a contact filled only up to this point.
				contact.setEducation(UContact.Education.values()[educationOrdinal]);
				contact.setMonthIncome(UContact.MonthIncome.values()[monthIncomeOrdinal]);
				contact.setFeelingStatus(UContact.FeelingStatus.values()[feelingOrdinal]);

				contact.setSelfTags(cursor.getString(cursor.getColumnIndex("contact_self_tags")));
				contact.setOtherTags(cursor.getString(cursor.getColumnIndex("contact_other_tags")));
				contact.setInterest(cursor.getString(cursor.getColumnIndex("contact_interest")));
				contact.setLastRemindAddTime(cursor.getLong(cursor
						.getColumnIndex("contact_remind_to_local_time")));

				contact.setMsgTopTime(cursor
						.getLong(cursor.getColumnIndex("contact_msg_top_time")));
				int localSaved = cursor.getInt(cursor.getColumnIndex("contact_local_saved"));
				int noDisturbing = cursor.getInt(cursor.getColumnIndex("contact_no_disturbing"));
				contact.setLocalSaved(localSaved == 1);
				contact.setNoDisturbing(noDisturbing == 1);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return contact;
	}

	/**
	 * Starts a new ContactSyncThread with this helper and the contact on each call and returns at
	 * once without waiting.
	 */
	public void startContactThread(UContact contact) {

		new ContactSyncThread(this, contact).start();
	}

	/**
	 * Starts a new NumberSyncThread with this helper and the given value and returns at once.
	 */
	public void deleteContactInBackground(String contact) {

		new NumberSyncThread(this, contact).start();
	}

	/**
	 * Saves the whole list in one transaction, which is much faster than one transaction per
	 * insert. Unlike saveContact, it does not filter by type and takes contact_number from
	 * getNumber rather than getUNumber, skipping contacts where that is empty. An exception rolls
	 * back the whole batch, but a constraint failure inside insert only returns -1 and does not.
	 */
	public void saveContacts(List<UContact> contactList) {
		if (contactList == null || contactList.size() <= 0) {
			return;
		}

		String ownerUid = getOwnerUid();

		SQLiteDatabase db = getReadableDatabase();

		try {
			db.beginTransaction();
			for (UContact contact : contactList) {
				String uNumber = contact.getNumber();
				if (TextUtils.isEmpty(uNumber)) {
					continue;
				}

				ContentValues values = new ContentValues();
				values.put("owner_uid", ownerUid);
				values.put("contact_number", uNumber);

				values.put("contact_nickname", contact.getNickname());
				values.put("contact_remark", contact.getRemark());
				values.put("contact_mood", contact.getMood());
				values.put("contact_phone_number", contact.getPNumber());
				values.put("contact_portrait_uri", contact.getPhotoUrl());
				values.put("contact_gender", contact.getGender());

				values.put("contact_birthday", contact.getBirthday());

				values.put("contact_id", contact.getUid());

				values.put("contact_update_time", contact.getUpdateTime());
				values.put("contact_photo_id", contact.getPhotoId());

				values.put("contact_school", contact.getSchool());
				values.put("contact_occupation", contact.getOccupation());
				values.put("contact_company", contact.getCompany());
				values.put("contact_native_region", contact.getNativeRegion());

				values.put("contact_education", contact.getEducationOrDefault().ordinal());
				values.put("contact_feeling_status", contact.getFeelingStatusOrDefault().ordinal());
				values.put("contact_month_income", contact.getMonthIncomeOrDefault().ordinal());
				values.put("contact_other_tags", contact.getOtherTags());
				values.put("contact_self_tags", contact.getSelfTags());
				values.put("contact_interest", contact.getInterest());
				values.put("contact_msg_top_time", contact.getMsgTopTime());
				values.put("contact_no_disturbing", (contact.isNoDisturbing()) ? 1 : 0);
				values.put("contact_type", contact.getType());
				db.insert("tableXMPPContacts", null, values);
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			AppLogger.logStackTrace(ex);
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Lists only rows whose contact_type equals TYPE_FRIEND for the current owner; birthday and
	 * the extended profile fields are not read here.
	 */
	public ArrayList<UContact> getContactList() {
		ArrayList<UContact> userList = new ArrayList<>();

		Cursor cursor = getReadableDatabase().query("tableXMPPContacts",
				null, "owner_uid=? AND contact_type =?",
				new String[] { getOwnerUid(), String.valueOf(UContact.TYPE_FRIEND) }, null, null, null);
		if (cursor == null) {
			return userList;
		}
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					UContact contact = new UContact(UContact.TYPE_FRIEND);
					String number = cursor.getString(cursor
							.getColumnIndex("contact_number"));
					String uid = cursor.getString(cursor.getColumnIndex("contact_id"));
					// Rows with either of these two uids are always left out of the list.
					if ("102706139".equals(uid) || "100001270".equals(uid)) {
						continue;
					}
					contact.setUid(uid);
					contact.setUNumber(number);
					contact.setPNumber(cursor.getString(cursor
							.getColumnIndex("contact_phone_number")));
					contact.setNickname(cursor.getString(cursor
							.getColumnIndex("contact_nickname")));
					contact.setRemark(cursor.getString(cursor
							.getColumnIndex("contact_remark")));
					contact.setMood(cursor.getString(cursor.getColumnIndex("contact_mood")));
					contact.setPhotoUrl(cursor.getString(cursor
							.getColumnIndex("contact_portrait_uri")));
					contact.setGender(cursor.getString(cursor
							.getColumnIndex("contact_gender")));

					contact.setUpdateTime(cursor.getLong(cursor
							.getColumnIndex("contact_update_time")));
					contact.setPhotoId(cursor.getString(cursor
							.getColumnIndex("contact_photo_id")));

					contact.setLastRemindAddTime(cursor.getLong(cursor
							.getColumnIndex("contact_remind_to_local_time")));
					contact.setMsgTopTime(cursor
							.getLong(cursor.getColumnIndex("contact_msg_top_time")));
					int localSaved = cursor.getInt(cursor.getColumnIndex("contact_local_saved"));
					int noDisturbing = cursor.getInt(cursor.getColumnIndex("contact_no_disturbing"));
					contact.setLocalSaved(localSaved == 1);
					contact.setNoDisturbing(noDisturbing == 1);

					userList.add(contact);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return userList;
	}

	/**
	 * Saves a friend request with this mapping: author goes to log_info, index to log_status,
	 * title to contact_req_id, note to contact_req_channel and state to contact_req_read_status. A
	 * request from the same contact_id replaces the earlier one.
	 */
	public void saveNewContact(ConversationMessage contactNumbersMsg) {
		if (contactNumbersMsg == null) {
			return;
		}

		String uNumber = contactNumbersMsg.getUNumber();
		if (TextUtils.isEmpty(uNumber)) {
			return;
		}

		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("owner_uid", getOwnerUid());
		values.put("contact_unumber", uNumber);
		values.put("contact_pnumber", contactNumbersMsg.getPNumber());
		values.put("contact_nickname", contactNumbersMsg.getNickname());

		values.put("log_info", contactNumbersMsg.getAuthor());
		values.put("log_status", contactNumbersMsg.getIndex());
		values.put("log_time", contactNumbersMsg.getTimestamp());
		values.put("contact_id", contactNumbersMsg.getContactId());
		values.put("contact_portrait_uri", contactNumbersMsg.getPhotoUrl());
		values.put("contact_req_id", contactNumbersMsg.getTitle());
		values.put("contact_req_channel", contactNumbersMsg.getNote());
		values.put("contact_req_read_status", contactNumbersMsg.getState());
		db.insert("tableNewXMPPContacts", null, values);

	}

	/**
	 * Updates status and time by contact_id when there is one and otherwise by contact_unumber; it
	 * returns without a query when both are empty.
	 */
	public void updateNewContactStatus(ConversationMessage contactNumbersMsg) {
		if (contactNumbersMsg == null) {
			return;
		}

		String contactId = contactNumbersMsg.getContactId();
		String uNumber = contactNumbersMsg.getUNumber();

		if (TextUtils.isEmpty(contactId) && TextUtils.isEmpty(uNumber)) {
			return;
		}

		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();
		try {
			values.put("log_status", contactNumbersMsg.getIndex());
			values.put("log_time", contactNumbersMsg.getTimestamp());
			if (!TextUtils.isEmpty(contactId)) {
				db.update("tableNewXMPPContacts", values,
						"owner_uid=? AND contact_id=?", new String[] {
								getOwnerUid(),
								contactId });
			} else if (!TextUtils.isEmpty(uNumber)) {
				db.update("tableNewXMPPContacts", values,
						"owner_uid=? AND contact_unumber=?", new String[] {
								getOwnerUid(),
								uNumber });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies the whole list in one transaction, updating existing requests by contact_id and
	 * skipping entries without one; update never adds missing rows.
	 */
	public void updateNewContacts(List<ConversationMessage> contactNumbersMsgList) {
		if (contactNumbersMsgList == null || contactNumbersMsgList.isEmpty()) {
			return;
		}

		SQLiteDatabase db = getReadableDatabase();

		try {
			db.beginTransaction();

			for (ConversationMessage contactNumbersMsg : contactNumbersMsgList) {
				if (TextUtils.isEmpty(contactNumbersMsg.getContactId())) {
					continue;
				}

				ContentValues values = new ContentValues();

				values.put("contact_nickname", contactNumbersMsg.getNickname());
				values.put("contact_pnumber", contactNumbersMsg.getPNumber());

				values.put("log_status", contactNumbersMsg.getIndex());
				values.put("log_time", contactNumbersMsg.getTimestamp());

				values.put("contact_portrait_uri", contactNumbersMsg.getPhotoUrl());
				values.put("contact_photo_id", contactNumbersMsg.getPhotoId());
				values.put("contact_req_read_status", contactNumbersMsg.getState());

				db.update("tableNewXMPPContacts", values,
						"owner_uid=? AND contact_id=?", new String[] {
								getOwnerUid(),
								contactNumbersMsg.getContactId() });
			}

			db.setTransactionSuccessful();

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Returns the owner's requests newest first, each typed TYPE_DEFAULT. With no owner set, it
	 * returns an empty list without querying.
	 */
	public ArrayList<ConversationMessage> getNewContacts() {
		ArrayList<ConversationMessage> userList;

		if (TextUtils.isEmpty(getOwnerUid())) {
			userList = new ArrayList<>();
			return userList;
		}

		Cursor cursor = getReadableDatabase().query("tableNewXMPPContacts",
				null, "owner_uid=?", new String[] { getOwnerUid() }, null, null,
				"log_time DESC");

		userList = new ArrayList<>(cursor.getCount());
		if (cursor == null) {
			return userList;
		}
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ConversationMessage userInfo = new ConversationMessage();
					userInfo.setUNumber(cursor.getString(cursor
							.getColumnIndex("contact_unumber")));
					userInfo.setPNumber(cursor.getString(cursor
							.getColumnIndex("contact_pnumber")));
					userInfo.setNickname(cursor.getString(cursor
							.getColumnIndex("contact_nickname")));
					userInfo.setAuthor(cursor.getString(cursor
							.getColumnIndex("log_info")));

					userInfo.setType(ConversationMessage.TYPE_DEFAULT);
					userInfo.setIndex(cursor.getInt(cursor
							.getColumnIndex("log_status")));

					userInfo.setTimestamp(cursor.getLong(cursor
							.getColumnIndex("log_time")));

					userInfo.setContactId(cursor.getString(cursor
							.getColumnIndex("contact_id")));
					userInfo.setPhotoUrl(cursor.getString(cursor
							.getColumnIndex("contact_portrait_uri")));

					userInfo.setTitle(cursor.getString(cursor
							.getColumnIndex("contact_req_id")));
					userInfo.setNote(cursor.getString(cursor
							.getColumnIndex("contact_req_channel")));
					userList.add(userInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return userList;

	}

	/**
	 * Counts the owner's requests whose read status is 0; rows marked 1 by markNewContactsRead are
	 * not counted.
	 */
	public int getUnreadNewContactCount() {
		Cursor dbCursor = getReadableDatabase().query("tableNewXMPPContacts",
				new String[] { " * " }, "owner_uid=? AND contact_req_read_status=?", new String[] {
						getOwnerUid(),
						String.valueOf(0) }, null, null, null);
		int beanListCount = 0;
		if (dbCursor != null) {
			try {
				beanListCount = dbCursor.getCount();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbCursor.close();
			}
		}
		return beanListCount;
	}

	public void deleteNewContact(String contact) {
		SQLiteDatabase db = getReadableDatabase();
		db.delete("tableNewXMPPContacts",
				"owner_uid=? AND contact_id=?", new String[] { getOwnerUid(),
						contact });
	}

	/**
	 * Marks every request of the current owner as read, which brings getUnreadNewContactCount to
	 * 0.
	 */
	public void markNewContactsRead() {
		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();
		try {
			values.put("contact_req_read_status", 1);
			db.update("tableNewXMPPContacts", values,
					"owner_uid=? ", new String[] { getOwnerUid() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets log_status to 6 for one request; its read status is unchanged.
	 */
	public void markNewContactHandled(String contactId) {
		if (TextUtils.isEmpty(contactId)) {
			return;
		}

		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("log_status", 6);
		db.update("tableNewXMPPContacts", values,
				"owner_uid=? AND contact_id=?", new String[] { getOwnerUid(),
						contactId });

	}

	public void saveInvitedNumber(String number) {
		if (TextUtils.isEmpty(number)) {
			return;
		}

		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("owner_uid", getOwnerUid());
		values.put("invited_number", number);
		db.insert("tableInvitedNumbers", null, values);

	}

	/**
	 * True only for an exact stored match under the current owner; an empty number returns false
	 * without a query.
	 */
	public boolean isInvitedNumber(String number) {
		boolean result = false;
		if (TextUtils.isEmpty(number)) {
			return result;
		}

		Cursor dbCursor = getReadableDatabase().query("tableInvitedNumbers",
				null, "owner_uid=? AND invited_number=?", new String[] { getOwnerUid(), number }, null, null, null);
		if (dbCursor != null) {
			try {
				result = (dbCursor.getCount() > 0) ? true : false;
			} finally {
				dbCursor.close();
			}
		}

		return result;
	}

	/**
	 * Accepts only digits 0 to 9 with a non-empty phone. Saving digit 3 twice leaves the second
	 * phone, because the key replaces on conflict.
	 */
	public void saveQuickDial(QuickNumber quickDial) {

		String phone = quickDial.getPhone();
		int number = quickDial.getNumber();
		if (TextUtils.isEmpty(phone) || (number < 0) || (number > 9)) {
			return;
		}

		String ownerUid = getOwnerUid();
		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("owner_uid", ownerUid);
		values.put("quickdial_phone", phone);
		values.put("quickdial_number", number);
		db.insert("tableQuickdialContacts", null, values);

	}

	/**
	 * Frees one digit slot; a digit with no row deletes nothing.
	 */
	public void deleteQuickDial(int number) {

		String ownerUid = getOwnerUid();
		SQLiteDatabase db = getReadableDatabase();
		db.delete("tableQuickdialContacts", "owner_uid=? AND quickdial_number=?",
				new String[] { ownerUid, String.valueOf(number) });

	}

	public ArrayList<QuickNumber> getQuickDials() {

		ArrayList<QuickNumber> quickList = new ArrayList<>();

		Cursor cursor = getReadableDatabase().query("tableQuickdialContacts",
				null, "owner_uid=?", new String[] { getOwnerUid() }, null, null, null);
		if (cursor == null) {
			return quickList;
		}

		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					QuickNumber number = new QuickNumber();
					String phone = cursor.getString(cursor
							.getColumnIndex("quickdial_phone"));
					int digit = cursor.getInt(cursor
							.getColumnIndex("quickdial_number"));
					number.setPhone(phone);
					number.setNumber(digit);
					quickList.add(number);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return quickList;
	}

	/**
	 * The phone is taken from ContactInfo.getName and getGestureDials puts it back with setName,
	 * so the value round-trips through the name field.
	 */
	public void saveGestureDial(ContactInfo contactInfo) {

		String phone = contactInfo.getName();
		String id = contactInfo.getId();
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(id)) {
			return;
		}

		String ownerUid = getOwnerUid();
		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("owner_uid", ownerUid);
		values.put("gesturedial_id", id);

		values.put("gesturedial_phone", phone);
		values.put("gesturedial_image_path", contactInfo.getPhotoPath());
		db.insert("tableGesturedialContacts", null, values);

	}

	/**
	 * Changes the phone and image path of an existing entry for this owner; update never inserts a
	 * missing id.
	 */
	public void updateGestureDial(ContactInfo contactInfo) {

		String phone = contactInfo.getName();
		String id = contactInfo.getId();
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(id)) {
			return;
		}

		String ownerUid = getOwnerUid();
		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();

		values.put("gesturedial_image_path", contactInfo.getPhotoPath());
		values.put("gesturedial_phone", phone);

		db.update("tableGesturedialContacts",
				values, "owner_uid=? AND gesturedial_id=?", new String[] { ownerUid, id });

	}

	public void deleteGestureDial(String id) {

		if (TextUtils.isEmpty(id)) {
			return;
		}

		String ownerUid = getOwnerUid();
		SQLiteDatabase db = getReadableDatabase();
		db.delete("tableGesturedialContacts", "owner_uid=? AND gesturedial_id=?",
				new String[] { ownerUid, id });

	}

	public ArrayList<ContactInfo> getGestureDials() {

		ArrayList<ContactInfo> gestureList = new ArrayList<>();

		Cursor cursor = getReadableDatabase().query("tableGesturedialContacts",
				null, "owner_uid=?", new String[] { getOwnerUid() }, null, null, null);
		if (cursor == null) {
			return gestureList;
		}

		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ContactInfo gesture = new ContactInfo();
					String phone = cursor.getString(cursor
							.getColumnIndex("gesturedial_phone"));
					String id = cursor.getString(cursor
							.getColumnIndex("gesturedial_id"));
					String path = cursor.getString(cursor
							.getColumnIndex("gesturedial_image_path"));
					gesture.setId(id);
					gesture.setName(phone);
					gesture.setPhotoPath(path);
					gestureList.add(gesture);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return gestureList;
	}

	/**
	 * Saving the same key again replaces the row, so only the latest recommend time is kept. An
	 * empty key or owner returns without writing.
	 */
	public void saveRecommendItem(RecommendItem2 item) {
		String key = item.getRecommendKey();
		String ownerUid = getOwnerUid();
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(ownerUid)) {
			return;
		}

		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("owner_uid", ownerUid);
		values.put("game_recommendkey", key);
		values.put("game_updatetime", item.getLastRecommendTime());
		db.insert("tablegames", null, values);
	}

	/**
	 * Returns every key of the current owner with its time, in no set order.
	 */
	public ArrayList<RecommendItem2> getRecommendItems() {

		ArrayList<RecommendItem2> itemList = new ArrayList<>();

		Cursor cursor = getReadableDatabase().query("tablegames",
				null, "owner_uid=?", new String[] { getOwnerUid() }, null, null, null);
		if (cursor == null) {
			return itemList;
		}

		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					RecommendItem2 item = new RecommendItem2();
					item.setRecommendKey(cursor.getString(cursor
							.getColumnIndex("game_recommendkey")));
					item.setLastRecommendTime(cursor.getLong(cursor
							.getColumnIndex("game_updatetime")));
					itemList.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return itemList;
	}

	/**
	 * A contact's messages newest first, leaving out those with log_status 5. sender is set from
	 * the argument instead of being read back.
	 */
	public ArrayList<ChatMessage> getMsgLogsByContact(String contact) {
		ArrayList<ChatMessage> logList;
		if (TextUtils.isEmpty(contact)) {
			logList = new ArrayList<>();
			return logList;
		}

		Cursor cursor = getReadableDatabase().query("tableMsgLogs",
				null, "owner_uid=? AND contact_id=? AND log_status !=?",
				new String[] { getOwnerUid(), contact, String.valueOf(5) }, null,
				null, "log_time DESC");
		logList = new ArrayList<>(cursor.getCount());
		if (cursor == null) {
			return logList;
		}
		try {
			if (cursor.getCount() > 0) {

				while (cursor.moveToNext()) {
					ChatMessage message = new ChatMessage();
					message.setNumber(cursor.getString(cursor
							.getColumnIndex("log_number")));
					message.setLogId(cursor.getString(cursor
							.getColumnIndex("log_id")));
					message.setMsgId(cursor.getString(cursor
							.getColumnIndex("log_content")));
					message.setTime(cursor.getLong(cursor
							.getColumnIndex("log_time")));
					message.setType(cursor.getInt(cursor
							.getColumnIndex("log_type")));
					message.setMode(cursor.getInt(cursor
							.getColumnIndex("log_status")));
					message.setContent(cursor.getString(cursor
							.getColumnIndex("log_info")));
					message.setFromName(cursor.getString(cursor
							.getColumnIndex("log_real_leave_phone")));
					message.setSender(contact);
					message.setDuration(cursor.getInt(cursor
							.getColumnIndex("log_duration")));
					message.setExtra(cursor.getString(cursor
							.getColumnIndex("log_res_id")));
					logList.add(message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return logList;
	}

	/**
	 * Only the contact's messages whose log_type is 11 or 12, newest first, whatever their status.
	 */
	public ArrayList<ChatMessage> getMsgLogsOfTypes(String contact) {
		ArrayList<ChatMessage> logList;
		if (TextUtils.isEmpty(contact)) {
			logList = new ArrayList<>();
			return logList;
		}

		Cursor cursor = getReadableDatabase().query("tableMsgLogs",
				null, "owner_uid=? AND contact_id=?  AND log_type IN (?,?)",
				new String[] { getOwnerUid(), contact, String.valueOf(11),
						String.valueOf(12) }, null,
				null, "log_time DESC");
		logList = new ArrayList<>(cursor.getCount());
		if (cursor == null) {
			return logList;
		}
		try {
			if (cursor.getCount() > 0) {

				while (cursor.moveToNext()) {
					ChatMessage message = new ChatMessage();
					message.setNumber(cursor.getString(cursor
							.getColumnIndex("log_number")));
					message.setLogId(cursor.getString(cursor
							.getColumnIndex("log_id")));
					message.setMsgId(cursor.getString(cursor
							.getColumnIndex("log_content")));
					message.setTime(cursor.getLong(cursor
							.getColumnIndex("log_time")));
					message.setType(cursor.getInt(cursor
							.getColumnIndex("log_type")));
					message.setMode(cursor.getInt(cursor
							.getColumnIndex("log_status")));
					message.setContent(cursor.getString(cursor
							.getColumnIndex("log_info")));
					message.setFromName(cursor.getString(cursor
							.getColumnIndex("log_real_leave_phone")));
					message.setSender(contact);
					message.setDuration(cursor.getInt(cursor
							.getColumnIndex("log_duration")));
					message.setExtra(cursor.getString(cursor
							.getColumnIndex("log_res_id")));
					logList.add(message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return logList;
	}

	/**
	 * Despite its general shape, this looks only at the contact's messages whose log_status is 5
	 * and returns the newest of them, or null when there are none.
	 */
	public ChatMessage getLatestMsgLog(String contact) {

		ChatMessage message = null;

		if (TextUtils.isEmpty(contact)) {
			return message;
		}

		Cursor cursor = getReadableDatabase().query("tableMsgLogs",
				null, "owner_uid=? AND contact_id=? AND log_status=?",
				new String[] { getOwnerUid(), contact, String.valueOf(5) }, null,
				null, "log_time DESC");

		if (cursor == null) {
			return message;
		}
		try {
			if (cursor.getCount() > 0) {

				if (cursor.moveToNext()) {
					message = new ChatMessage();
					message.setNumber(cursor.getString(cursor
							.getColumnIndex("log_number")));
					message.setLogId(cursor.getString(cursor
							.getColumnIndex("log_id")));
					message.setMsgId(cursor.getString(cursor
							.getColumnIndex("log_content")));
					message.setTime(cursor.getLong(cursor
							.getColumnIndex("log_time")));
					message.setType(cursor.getInt(cursor
							.getColumnIndex("log_type")));
					message.setMode(cursor.getInt(cursor
							.getColumnIndex("log_status")));
					message.setContent(cursor.getString(cursor
							.getColumnIndex("log_info")));
					message.setFromName(cursor.getString(cursor
							.getColumnIndex("log_real_leave_phone")));
					message.setSender(contact);
					message.setDuration(cursor.getInt(cursor
							.getColumnIndex("log_duration")));
					message.setExtra(cursor.getString(cursor
							.getColumnIndex("log_res_id")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return message;
	}

	/**
	 * Narrows the results of getMsgLogsOfTypes to those reporting isPicture and keeps their
	 * newest-first order.
	 */
	public ArrayList<ImageBody> getMsgItemsByContact(String contact) {

		ArrayList<ChatMessage> logList = getMsgLogsOfTypes(contact);
		ArrayList<ImageBody> itemList = new ArrayList<>();

		for (ChatMessage message : logList) {

			if (message.isPicture()) {
				itemList.add(((ImageBody) message.getBody()));
			}

		}

		return itemList;
	}

	/**
	 * Each stored rule maps u_number to the pattern and u_name to the name; the order is not
	 * fixed.
	 */
	public ArrayList<PatternRule> getFirewallRules() {
		ArrayList<PatternRule> patternList = new ArrayList<>();

		Cursor cursor = getReadableDatabase().query("tableFirewallMembers", null,
				"owner_uid=?", new String[] { getOwnerUid() }, null, null, null);

		AppLogger.debug(tag, "cursor:" + cursor);
		if (cursor == null) {
			return patternList;
		}
		try {
			AppLogger.debug(tag, "cursor.getCount():" + cursor.getCount());
			if (cursor.getCount() > 0) {

				while (cursor.moveToNext()) {
					PatternRule rule = new PatternRule();
					String name = cursor.getString(cursor
							.getColumnIndex("u_name"));
					String number = cursor.getString(cursor
							.getColumnIndex("u_number"));
					rule.setName(name);
					rule.setPattern(number);
					patternList.add(rule);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return patternList;
	}

	/**
	 * Saving a pattern that is already stored replaces it, so only its name can change. A null
	 * rule or empty pattern returns without writing.
	 */
	public void saveFirewallMember(PatternRule rule) {

		if (rule == null) {
			return;
		}

		String pattern = rule.getPattern();

		if (TextUtils.isEmpty(pattern)) {
			return;
		}

		String ownerUid = getOwnerUid();
		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("owner_uid", ownerUid);
		values.put("u_name", rule.getName());
		values.put("u_number", pattern);
		AppLogger.debug(tag, "name:" + rule.getName());
		db.insert("tableFirewallMembers", null, values);

	}

	/**
	 * Deletes by pattern only, so the stored name does not need to match.
	 */
	public void deleteFirewallMember(PatternRule rule) {

		if (rule == null) {
			return;
		}

		String ownerUid = getOwnerUid();
		SQLiteDatabase db = getReadableDatabase();
		db.delete("tableFirewallMembers", "owner_uid=? AND u_number=?", new String[] { ownerUid,
				rule.getPattern() });

	}

	/**
	 * log_id is the table's whole key, so a repeated id is rejected by insert, which returns -1.
	 */
	public void saveFirewallLog(CallRecord log) {

		SQLiteDatabase db = getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("log_id", log.getId());
		values.put("owner_uid", getOwnerUid());
		values.put("log_name", log.getName());
		values.put("log_number", log.getNumber());
		values.put("log_time", log.getTime());

		db.insert("tableFirewallLogs", null, values);
	}

	public void deleteFirewallLog(CallRecord log) {
		SQLiteDatabase db = getReadableDatabase();
		db.delete("tableFirewallLogs", "owner_uid=? AND log_id=?", new String[] { getOwnerUid(),
				log.getId() });

	}

	public void clearFirewallLogs() {
		SQLiteDatabase db = getReadableDatabase();
		db.delete("tableFirewallLogs", "owner_uid=?",
				new String[] { getOwnerUid() });

	}

	/**
	 * Returns the owner's blocked-call entries newest first.
	 */
	public ArrayList<CallRecord> getFirewallLogs() {
		ArrayList<CallRecord> logList;

		Cursor cursor = getReadableDatabase().query("tableFirewallLogs", null,
				"owner_uid=?", new String[] { getOwnerUid() }, null, null,
				"log_time DESC");

		logList = new ArrayList<>(cursor.getCount());
		if (cursor == null) {
			return logList;
		}
		try {
			if (cursor.getCount() > 0) {

				while (cursor.moveToNext()) {
					CallRecord log = new CallRecord();
					log.setId(cursor.getString(cursor
							.getColumnIndex("log_id")));
					log.setName(cursor.getString(cursor
							.getColumnIndex("log_name")));
					log.setNumber(cursor.getString(cursor
							.getColumnIndex("log_number")));
					log.setTime(cursor.getLong(cursor
							.getColumnIndex("log_time")));
					logList.add(log);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return logList;
	}

	/**
	 * Returns the owner's non-empty starred numbers. An empty owner id gives an empty list without
	 * a query.
	 */
	public ArrayList<String> getStarNumbers() {
		ArrayList<String> beanList = new ArrayList<>();
		String ownerUid = getOwnerUid();
		if (TextUtils.isEmpty(ownerUid)) {
			return beanList;
		}

		String contactNumber;

		Cursor cursor = getReadableDatabase().query("tableStarContacts",
				null, "owner_uid=?", new String[] { getOwnerUid() }, null, null, null);
		if (cursor == null) {
			return beanList;
		}

		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					contactNumber = cursor.getString(cursor
							.getColumnIndex("contact_number"));
					cursor.getString(cursor
							.getColumnIndex("contact_unumber"));
					cursor.getString(cursor
							.getColumnIndex("contact_pnumber"));
					if (!TextUtils.isEmpty(contactNumber)) {
						beanList.add(contactNumber);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return beanList;
	}
}
