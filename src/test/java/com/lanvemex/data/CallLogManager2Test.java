package com.lanvemex.data;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;

import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.contact2.UCallLog;
import com.lanvemex.core.UCore;
import com.lanvemex.core.UiListener;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The call history read from the system call log (event 309), as the call-log tabs receive it (306, 307). */
@RunWith(RobolectricTestRunner.class)
public class CallLogManager2Test {

	/** The system call log: number, name, date, duration, type (1 in, 2 out, 3 missed), newest first. */
	public static class Calls extends android.content.ContentProvider {
		static final Object[][] ROWS = { { "139 1234 5678", null, 3000L, 60L, 2 }, { "+8613912345678", null, 2000L, 0L, 3 },
				{ "13700000001", null, 1000L, 30L, 1 }, { "950131234567", null, 900L, 5L, 2 }, { "12", null, 800L, 0L, 3 } };

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			for (Object[] row : ROWS) {
				c.addRow(row);
			}
			return c;
		}

		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void callsToOneNumberInAnyFormFoldIntoOneEntryAndMissedOnesAreListedApart() throws Exception {
		Robolectric.setupContentProvider(Calls.class, CallLog.AUTHORITY);
		PreferencesUtil.setNumber("950131234567"); // my own number is no entry
		final LinkedBlockingQueue<Object[]> lists = new LinkedBlockingQueue<Object[]>();
		UCore.getInstance().addListener(new UiListener() {
			public void onUIEvent(Object source, int event, Object data) {
				if (event == 306 || event == 307) {
					lists.add(new Object[] { event, data });
				}
			}
		});
		UCore.getInstance().dispatchEvent(309, null);
		List<UCallLog> all = null, missed = null;
		for (Object[] e; (all == null || all.size() < 2 || missed == null) && (e = lists.poll(5, TimeUnit.SECONDS)) != null;) {
			if ((Integer) e[0] == 306) {
				all = (List<UCallLog>) e[1];
				missed = null; // the missed list of the same refresh follows
			} else {
				missed = (List<UCallLog>) e[1];
			}
		}
		assertEquals(2, all.size());
		UCallLog latest = all.get(0);
		assertEquals("13912345678|2|3000|1", latest.getNumber() + "|" + latest.getNumberLogCount() + "|" + latest.getTime() + "|" + latest.getType());
		assertEquals("13700000001|2", all.get(1).getNumber() + "|" + all.get(1).getType()); // the app's types: 1 out, 2 in, 3 missed
		assertEquals(1, missed.size());
		assertEquals("13912345678", missed.get(0).getNumber());
	}
}
