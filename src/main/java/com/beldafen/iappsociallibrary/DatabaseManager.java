/*
 * Keeps the social library's data in a SQLite database whose three tables are all created in
 * onCreate. The friends table has one row per id, and the leaderboard table groups its rows by a
 * type column. getInstance hands out one helper per application context. Every reader and writer
 * is synchronized on that helper, so calls from different threads run one after another. Each
 * update deletes the old rows and inserts the new ones inside one transaction, so an exception
 * part way through leaves the earlier rows in place.
 */
package com.beldafen.iappsociallibrary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.beldafen.iappsociallibrary.logic.Friend;
import com.beldafen.iappsociallibrary.logic.LeaderboardEntry;
import com.beldafen.iappsociallibrary.logic.UserInfo;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * The social library's local store: the last user who logged in (me), the Facebook friends who
 * also play (friends) and the leaderboards fetched from the social server, one set of rows a type
 * (leaderboard). Each update replaces what was kept before.
 */
public class DatabaseManager extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "iappsocial.db";
	/**
	 * onCreate runs only for a new database file, so a table change reaches existing installs only
	 * through onUpgrade, which runs when this number is raised.
	 */
	private static final int DATABASE_VERSION = 1;

	private static DatabaseManager instance = null;

	private Context context;

	private DatabaseManager(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * The helper is built from the application context, so it does not hold an activity. If a
	 * different application context arrives, the old helper is closed before the new one is built.
	 */
	public static synchronized DatabaseManager getInstance(Context context) {
		// one store an application
		if (instance == null || instance.context != context.getApplicationContext()) {
			if (instance != null)
				instance.close();
			instance = new DatabaseManager(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The me and leaderboard tables have no key; their contents stay unique only through the
		// delete-then-insert in setMe and updateLeaderboard.
		db.execSQL("CREATE TABLE me (id TEXT, username TEXT, name TEXT, picture BLOB)");
		// The primary key on id lets updateFriends replace a repeated Facebook entry rather than
		// fail on it.
		db.execSQL("CREATE TABLE friends (id TEXT PRIMARY KEY, username TEXT, name TEXT)");
		db.execSQL("CREATE TABLE leaderboard (type TEXT, position INTEGER, id TEXT, name TEXT, score INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void setMe(UserInfo userInfo) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// Deleting first keeps a single row, so the previous user is replaced rather than
			// added to.
			db.delete("me", null, null);
			ContentValues values = new ContentValues();
			values.put("id", userInfo.getId());
			values.put("username", userInfo.getUsername());
			values.put("name", userInfo.getName());
			values.put("picture", userInfo.getPictureData());
			db.insert("me", null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * The last user who logged in, not marked logged in; null when nobody has.
	 */
	public synchronized UserInfo getMe() {
		UserInfo res = null;
		Cursor cursor = getReadableDatabase().query("me", new String[] { "id", "username", "name", "picture" }, null, null, null, null, null);
		try {
			// Only the first row is read; an empty table leaves res null.
			if (cursor.moveToFirst()) {
				res = new UserInfo();
				res.setId(cursor.getString(0));
				res.setUsername(cursor.getString(1));
				res.setName(cursor.getString(2));
				res.setPictureData(cursor.getBlob(3));
			}
		} finally {
			cursor.close();
		}
		return res;
	}

	/**
	 * Keeps the Facebook friends whom the server knows (matched by id), with their Facebook
	 * username and name.
	 */
	public synchronized void updateFriends(Vector<Friend> fromServer, Vector<Friend> fromFacebook) {
		// The server ids go into a set so each Facebook friend is matched quickly. For example,
		// server ids {a, b} and Facebook friends a and c keep only a, stored with its Facebook
		// username and name.
		Set<String> known = new HashSet<String>();
		for (Friend friend : fromServer)
			known.add(friend.getId());
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// All old rows are removed even if nothing matches, so an empty server list empties
			// the table.
			db.delete("friends", null, null);
			for (Friend friend : fromFacebook) {
				if (known.contains(friend.getId())) {
					ContentValues values = new ContentValues();
					values.put("id", friend.getId());
					values.put("username", friend.getUsername());
					values.put("name", friend.getName());
					// With CONFLICT_REPLACE, if Facebook lists the same id twice, the later entry
					// wins.
					db.insertWithOnConflict("friends", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized Vector<Friend> getBestFriends() {
		Vector<Friend> res = new Vector<Friend>();
		// The query's orderBy returns the friends sorted by name.
		Cursor cursor = getReadableDatabase().query("friends", new String[] { "id", "username", "name" }, null, null, null, null, "name");
		try {
			while (cursor.moveToNext()) {
				Friend friend = new Friend();
				friend.setId(cursor.getString(0));
				friend.setUsername(cursor.getString(1));
				friend.setName(cursor.getString(2));
				res.add(friend);
			}
		} finally {
			cursor.close();
		}
		return res;
	}

	/**
	 * Replaces the rows of the type (a null type is kept as "").
	 */
	public synchronized void updateLeaderboard(Vector<LeaderboardEntry> entries, String type) {
		// The same mapping in getLeaderboard means rows stored under a null type are found again
		// by a request with a null type.
		String[] typeArg = new String[] { type == null ? "" : type };
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// Only the rows of this type are removed; every other type keeps its rows.
			db.delete("leaderboard", "type = ?", typeArg);
			for (LeaderboardEntry entry : entries) {
				ContentValues values = new ContentValues();
				values.put("type", typeArg[0]);
				values.put("position", entry.getPosition());
				values.put("id", entry.getId());
				values.put("name", entry.getName());
				values.put("score", entry.getScore());
				db.insert("leaderboard", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized Vector<LeaderboardEntry> getLeaderboard(String type) {
		Vector<LeaderboardEntry> res = new Vector<LeaderboardEntry>();
		// Rows come back ordered by position; the columns are read by their index in the
		// projection, so both lists must stay in step.
		Cursor cursor = getReadableDatabase().query("leaderboard", new String[] { "position", "id", "name", "score" }, "type = ?", new String[] { type == null ? "" : type }, null, null, "position");
		try {
			while (cursor.moveToNext()) {
				LeaderboardEntry entry = new LeaderboardEntry();
				entry.setPosition(cursor.getInt(0));
				entry.setId(cursor.getString(1));
				entry.setName(cursor.getString(2));
				entry.setScore(cursor.getLong(3));
				res.add(entry);
			}
		} finally {
			cursor.close();
		}
		return res;
	}

}
