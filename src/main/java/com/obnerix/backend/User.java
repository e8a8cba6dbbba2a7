package com.obnerix.backend;

/** A saved call, SMS contact or saved chat: its id, name, number and picture path. */
public class User {

	long userId;
	String name, contact, img;

	public User(long userId, String name, String contact, String img) {
		this.userId = userId;
		this.name = name;
		this.contact = contact;
		this.img = img;
	}

	public long getuserId() {
		return userId;
	}

	public String getname() {
		return name;
	}

	public String getcontact() {
		return contact;
	}

	public String getimg() {
		return img;
	}
}
