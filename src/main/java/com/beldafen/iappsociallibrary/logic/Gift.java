package com.beldafen.iappsociallibrary.logic;

/**
 * A gift kept by the social server: data is the gift's type (e.g. a booster's name), sender and
 * receiver are usernames, date is the sending time in milliseconds.
 */
public class Gift {

	private int id;
	private String data;
	private String sender;
	private String receiver;
	private long date;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

}
