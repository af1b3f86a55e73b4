/*
 * Sets up the phone's file tree under target/phone for tests and reads and writes the app
 * databases there directly through SQLiteDatabase. reset must run first in each test: it deletes
 * everything and runs sqlite3 on stubs/whatsapp.sql inside DATABASES. The other helpers open
 * msgstore.db or wa.db by file name, run one statement and close the database again.
 */
package com.kwad.whatswapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Puts the stand-in rooted phone of stubs/ in place: its /data/data is target/phone/data/data,
 * where WhatsApp's databases are made from stubs/whatsapp.sql.
 */
public class StandInPhone {
	/**
	 * A relative path, so it resolves against the directory the tests run in.
	 */
	static final File ROOT = new File("target/phone");
	static final File DATABASES = new File(ROOT, "data/data/com.whatsapp/databases");
	static final String MSGSTORE = "msgstore.db";
	static final String WA = "wa.db";

	/** A new phone that grants root, with WhatsApp's databases empty. */
	static void reset() throws Exception {
		// Deleting first clears a previous test's databases and its root-refused marker.
		delete(ROOT);
		DATABASES.mkdirs();
		// sqlite3 with no database argument reads the script from its standard input. Running it
		// inside DATABASES makes file names in the script resolve there.
		Process sqlite = new ProcessBuilder("sqlite3").directory(DATABASES)
				.redirectInput(new File("stubs/whatsapp.sql")).start();
		// A failed script throws here, so a test stops before it touches missing tables.
		if (sqlite.waitFor() != 0) {
			throw new IllegalStateException("sqlite3 could not make the databases");
		}
	}

	/** WhatsApp installed, with a launcher activity. */
	static void installWhatsapp() {
		// Registering a launcher activity for the package lets the package manager resolve it and
		// build a launch intent for it.
		ComponentName main = new ComponentName(Utils.WHATSAPP_PACKAGE_NAME, "com.whatsapp.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packageManager.addActivityIfNotPresent(main);
		packageManager.addIntentFilterForActivity(main, launcher);
	}

	/** The phone's user refuses root from now on. */
	static void refuseRoot() throws Exception {
		// An empty marker file; the refusal lasts until reset deletes ROOT.
		new File(ROOT, "root-refused").createNewFile();
	}

	static void addContact(String jid, String number, Long rawContactId, String displayName,
			boolean isWhatsappUser) {
		// SQLite has no boolean type, so the user flag is stored as 1 or 0. sort_name is the
		// lower-cased display name, and a null rawContactId binds as NULL.
		execSql(WA, "INSERT INTO wa_contacts (jid, number, raw_contact_id, display_name, sort_name,"
				+ " is_whatsapp_user) VALUES (?, ?, ?, ?, ?, ?)", jid, number, rawContactId, displayName,
				displayName.toLowerCase(), isWhatsappUser ? 1 : 0);
	}

	static void addMessage(String jid, boolean fromMe, String data, long timestamp, String mediaUrl) {
		// TransferTest expects messages to get _id 1, 2, 3 and so on in insertion order.
		execSql(MSGSTORE, "INSERT INTO messages (key_remote_jid, key_from_me, data, timestamp, media_url)"
				+ " VALUES (?, ?, ?, ?, ?)", jid, fromMe ? 1 : 0, data, timestamp, mediaUrl);
	}

	static void execSql(String db, String sql, Object... args) {
		SQLiteDatabase database = open(db);
		try {
			// Values are bound as arguments, so quotes or '|' in them need no escaping.
			database.execSQL(sql, args);
		} finally {
			// Closed in finally, so a failing statement doesn't leave the file open for the next
			// helper.
			database.close();
		}
	}

	/** Each row's columns joined by '|'. */
	static List<String> query(String db, String sql) {
		List<String> rows = new ArrayList<String>();
		SQLiteDatabase database = open(db);
		try {
			Cursor cursor = database.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				StringBuilder row = new StringBuilder(String.valueOf(cursor.getString(0)));
				for (int i = 1; i < cursor.getColumnCount(); i++) {
					row.append('|').append(cursor.getString(i));
				}
				rows.add(row.toString());
			}
			cursor.close();
		} finally {
			database.close();
		}
		return rows;
	}

	private static SQLiteDatabase open(String db) {
		// OPEN_READWRITE doesn't create the file, so the database must already exist from reset.
		return SQLiteDatabase.openDatabase(new File(DATABASES, db).getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	private static void delete(File file) {
		// listFiles gives null for a plain file or a missing path, which ends the recursion.
		// Children go first because a directory that isn't empty can't be deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
