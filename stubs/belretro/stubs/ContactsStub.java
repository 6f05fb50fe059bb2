/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which only a
 * device has: raw contacts and their data rows on SQLite, read back through Phone.CONTENT_URI with
 * the display name taken from the contact's name row and that name as its sort key. Like the phone's
 * own, it refuses writes without the WRITE_CONTACTS permission.
 */
package belretro.stubs;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;

public class ContactsStub extends ContentProvider {
	private static final UriMatcher tables = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		tables.addURI(ContactsContract.AUTHORITY, "raw_contacts", 0);
		tables.addURI(ContactsContract.AUTHORITY, "data", 1);
		tables.addURI(ContactsContract.AUTHORITY, "data/phones", 2);
	}
	private static final String[] names = { "raw_contacts", "data", "phones" };
	private SQLiteDatabase db;
	private int batches; // a batch tells its observers once, at its end

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
				+ " mimetype TEXT, data1 TEXT, data2 TEXT)");
		// Every row's photo_id is 0 here, while the phone's provider gives the photo's row id, or
		// null when there is none.
		db.execSQL("CREATE VIEW phones AS SELECT d._id AS _id, d.raw_contact_id AS contact_id,"
				+ " d.data1 AS data1, d.data2 AS data2, n.name AS display_name, n.name AS sort_key,"
				+ " CAST(d.raw_contact_id AS TEXT) AS lookup, 0 AS photo_id FROM data d LEFT JOIN"
				+ " (SELECT raw_contact_id, COALESCE(data1, data2) AS name FROM data"
				+ " WHERE mimetype = 'vnd.android.cursor.item/name') n ON n.raw_contact_id = d.raw_contact_id"
				+ " WHERE d.mimetype = 'vnd.android.cursor.item/phone_v2'");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// An unknown URI matches -1 and throws ArrayIndexOutOfBoundsException here, where the
		// phone's provider throws IllegalArgumentException.
		return db.query(names[tables.match(uri)], projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		getContext().enforceCallingOrSelfPermission(Manifest.permission.WRITE_CONTACTS, "writes contacts");
		long id = db.insertOrThrow(names[tables.match(uri)], "_id", values);
		if (batches == 0) {
			getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
		}
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public synchronized ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		batches++;
		try {
			return super.applyBatch(operations);
		} finally {
			batches--;
			getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the app deletes no contacts");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the app updates no contacts");
	}

	@Override
	public String getType(Uri uri) {
		// Null for every URI here, unlike the phone's provider, which names a MIME type for each
		// table.
		return null;
	}
}
