/*
 * Opens one SQLite database and creates all five tables on first use. Each insert fetches the
 * writable database and each read the readable one, and every read closes its cursor before
 * returning. The call and SMS contact tables share one column layout, so insertContact serves
 * both, and getUsers maps both, plus the saved chats, to User. Reads return rows in insertion
 * order by sorting on the autoincrement id.
 */
package com.obnerix.backend;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fakecall.adapter.ChatMessage;

import java.util.ArrayList;

/**
 * The app's database: saved calls (UserDetail), SMS contacts (UserDetailSms) and their messages
 * (UserMsg), and the chats kept on leaving a chat (UserChatCompleted, with a Chat row per line).
 */
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Shared by UserDetail and UserDetailSms. getUsers reads back only id, name, contact and img,
	 * so record, voice, time, recordlength, vibrate and screen are written here but never read by
	 * this class.
	 */
	private static final String CONTACT_COLUMNS = "(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, contact TEXT,"
			+ " img TEXT, record TEXT, voice INTEGER, time INTEGER, recordlength INTEGER, vibrate INTEGER,"
			+ " screen INTEGER)";

	public DBHelper(Context context) {
		// Version 1 with an empty onUpgrade: tables come only from onCreate on a fresh database
		// file, so a changed schema reaches existing installs only with a higher version and
		// upgrade code.
		super(context, "fakedialing.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE UserDetail " + CONTACT_COLUMNS);
		db.execSQL("CREATE TABLE UserDetailSms " + CONTACT_COLUMNS);
		db.execSQL("CREATE TABLE UserMsg (id INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER, msg TEXT)");
		db.execSQL("CREATE TABLE UserChatCompleted (id INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER,"
				+ " name TEXT, contact TEXT, img TEXT)");
		db.execSQL("CREATE TABLE Chat (id INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER, name TEXT,"
				+ " contact TEXT, msgid INTEGER, isme INTEGER, message TEXT, date TEXT, isimg INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Inserts a call ("UserDetail") or an SMS contact ("UserDetailSms"). */
	public void insertContact(String table, String name, String contact, String img, String record, int voice,
			int time, long recordLength, int vibrate, int screen) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("contact", contact);
		values.put("img", img);
		values.put("record", record);
		values.put("voice", voice);
		values.put("time", time);
		values.put("recordlength", recordLength);
		values.put("vibrate", vibrate);
		values.put("screen", screen);
		// table must be UserDetail or UserDetailSms. In an empty table the new row's id starts at
		// 1, and that id is what IncomingCallActivity matches against its "id" extra.
		getWritableDatabase().insert(table, null, values);
	}

	/** The saved calls, oldest first. */
	public ArrayList<User> getUserDetail() {
		return getUsers("UserDetail", "id");
	}

	/** The SMS contacts, oldest first. */
	public ArrayList<User> getAllMsg() {
		return getUsers("UserDetailSms", "id");
	}

	/** The saved chats, oldest first, each under the id of its SMS contact. */
	public ArrayList<User> getUserChatCompleted() {
		return getUsers("UserChatCompleted", "userid");
	}

	/**
	 * idColumn becomes the User's id: the row key for calls and SMS contacts, but userid for saved
	 * chats, so a chat's User id is its SMS contact's. Ordering stays by row id either way.
	 */
	private ArrayList<User> getUsers(String table, String idColumn) {
		ArrayList<User> users = new ArrayList<User>();
		Cursor c = getReadableDatabase().query(table, new String[] { idColumn, "name", "contact", "img" }, null,
				null, null, null, "id");
		while (c.moveToNext()) {
			users.add(new User(c.getLong(0), c.getString(1), c.getString(2), c.getString(3)));
		}
		c.close();
		return users;
	}

	public void insertMsg(int userId, String msg) {
		ContentValues values = new ContentValues();
		values.put("userid", userId);
		values.put("msg", msg);
		getWritableDatabase().insert("UserMsg", null, values);
	}

	/** The messages stored for an SMS contact, in the order stored. */
	public ArrayList<String> getMsgchat(int userId) {
		ArrayList<String> messages = new ArrayList<String>();
		// An id with no stored messages yields an empty list.
		Cursor c = getReadableDatabase().query("UserMsg", new String[] { "msg" }, "userid = ?",
				new String[] { String.valueOf(userId) }, null, null, "id");
		while (c.moveToNext()) {
			messages.add(c.getString(0));
		}
		c.close();
		return messages;
	}

	public void insertUserChatCompleted(int userId, String name, String contact, String img) {
		ContentValues values = new ContentValues();
		values.put("userid", userId);
		values.put("name", name);
		values.put("contact", contact);
		values.put("img", img);
		getWritableDatabase().insert("UserChatCompleted", null, values);
	}

	public void insertChat(int userId, String name, String contact, int msgId, int isMe, String message,
			String date, int isImage) {
		ContentValues values = new ContentValues();
		values.put("userid", userId);
		values.put("name", name);
		values.put("contact", contact);
		values.put("msgid", msgId);
		values.put("isme", isMe);
		values.put("message", message);
		values.put("date", date);
		values.put("isimg", isImage);
		getWritableDatabase().insert("Chat", null, values);
	}

	/** A saved chat's lines, in order. */
	public ArrayList<ChatMessage> getUserChat(int userId) {
		ArrayList<ChatMessage> chat = new ArrayList<ChatMessage>();
		Cursor c = getReadableDatabase().query("Chat",
				new String[] { "msgid", "isme", "message", "date", "isimg", "name", "contact" }, "userid = ?",
				new String[] { String.valueOf(userId) }, null, null, "id");
		while (c.moveToNext()) {
			ChatMessage message = new ChatMessage();
			message.setId(c.getLong(0));
			// Flags are stored as integers; only 1 reads as true, and any other value reads as
			// false.
			message.setMe(c.getInt(1) == 1);
			message.setMessage(c.getString(2));
			message.setDate(c.getString(3));
			message.setisImage(c.getInt(4) == 1);
			// Each line carries the name and contact from its own row.
			message.setContact(c.getString(5), c.getString(6));
			chat.add(message);
		}
		c.close();
		return chat;
	}
}
