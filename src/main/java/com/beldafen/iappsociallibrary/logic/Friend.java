package com.beldafen.iappsociallibrary.logic;

/**
 * A Facebook friend; the id is the Facebook id, which is also the username on the social server.
 */
public class Friend {

	private String id;
	private String username;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
