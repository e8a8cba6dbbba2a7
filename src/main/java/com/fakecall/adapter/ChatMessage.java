/*
 * Plain holder, filled from a Chat row by DBHelper.getUserChat and read by ChatAdapter, which uses
 * isMe to pick the bubble side.
 */
package com.fakecall.adapter;

/** One line of a chat; a saved line also carries the chat's name and contact. */
public class ChatMessage {

	/**
	 * Holds the Chat row's msgid column, not the row's own key.
	 */
	long id;
	boolean isMe, isImage;
	String message, date, name, contact;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public boolean getIsme() {
		return isMe;
	}

	public void setMe(boolean isMe) {
		this.isMe = isMe;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean getisImage() {
		return isImage;
	}

	public void setisImage(boolean isImage) {
		this.isImage = isImage;
	}

	public String getname() {
		return name;
	}

	public String getcontact() {
		return contact;
	}

	/**
	 * Name and contact can only be set as a pair.
	 */
	public void setContact(String name, String contact) {
		this.name = name;
		this.contact = contact;
	}
}
