package com.lanvemex.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.contact2.NoteHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SchoolDatabase {
	private static String[] columns = { "s_id", "school_name", "school_area" };
	private static SchoolDatabase instance = null;
	private SQLiteDatabase database = null;
	private SchoolOpenHelper helper = null;
	private Context context = null;

	private SchoolDatabase() {
		context = UApplication.getInstance().getApplicationContext();
		copyDatabaseFromRaw();
		helper = new SchoolOpenHelper(context);
		database = helper.getReadableDatabase();
	}

	/**
	 * 获取一个SchoolDatabase对象
	 * 
	 * @return SchoolDatabase对象实例
	 */
	public synchronized static SchoolDatabase getInstance() {
		if (instance == null) {
			instance = new SchoolDatabase();
		}
		return instance;
	}

	/**
	 * Copies the bundled raw resource into databases/h_school.db unless a file named
	 * databases/school already exists.
	 */
	private void copyDatabaseFromRaw() {
		File filesDir = new File(context.getFilesDir().getParentFile()
				+ "/databases");
		String file = context.getFilesDir().getParentFile()
				+ "/databases/school";
		if (!filesDir.exists())
			filesDir.mkdir();
		if (!(new File(file)).exists()) {
			AppLogger.info("SchoolUtils", "open database");

			try {
				FileOutputStream out = new FileOutputStream(context
						.getFilesDir().getParentFile()
						+ "/databases/h_school.db");
				try {
					InputStream in = context.getResources().openRawResource(
							R.raw.h_school);
					// Treats available() as the total size and copies in 1024-byte blocks plus one
					// shorter block. For 2500 bytes that is two full blocks and a 452-byte block.
					int length = in.available();
					int index = 0;
					for (index = 0; index < length / 1024; index++) {
						byte buffer[] = new byte[1024];
						in.read(buffer);
						out.write(buffer);
					}
					if (length % 1024 > 0) {
						byte buffer[] = new byte[(length % 1024)];
						in.read(buffer);
						out.write(buffer);
					}
					in.close();
					out.close();

				} catch (IOException e) {
					e.printStackTrace();
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns only school_name from every row, in query order. A read error stops the loop but
	 * keeps the rows already read. The result is never null.
	 */
	public ArrayList<NoteHolder> getSchools() {
		ArrayList<NoteHolder> notes = new ArrayList<NoteHolder>();

		Cursor cursor = database.query("school", columns, null, null, null,
				null, null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					NoteHolder note = new NoteHolder();
					note.setNote(cursor.getString(cursor
							.getColumnIndex("school_name")));
					notes.add(note);
				}
			} catch (Exception e) {
				AppLogger.logStackTrace(e);
			} finally {
				cursor.close();
			}
		}

		return notes;
	}

	@Override
	public void finalize() {
		database.close();
	}

	/**
	 * Opens h_school.db. onUpgrade drops the table, so raising DB_VERSION discards every row.
	 */
	private static class SchoolOpenHelper extends SQLiteOpenHelper {
		private final static String DB_NAME = "h_school.db";
		private final static int DB_VERSION = 1;

		public SchoolOpenHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String sql = "CREATE TABLE IF NOT EXISTS school"
					+ " ( s_id  INTEGER PRIMARY KEY, "
					+ " school_name TEXT, school_area TEXT)";
			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS school");
			onCreate(db);
		}
	}
}
