package com.beldafen.iappsociallibrary.logic;

/**
 * The user of SocialManager: the Facebook profile (id, username, name, picture), the access key
 * that the social server handed out at registration, and whether the login completed.
 */
public class UserInfo {

	private String id;
	private String username;
	private String name;
	private byte[] pictureData;
	private String accessKey;
	private boolean loggedIn;

	public void resetUserInfo() {
		this.id = null;
		this.username = null;
		this.name = null;
		this.pictureData = null;
		this.accessKey = null;
		this.loggedIn = false;
	}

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

	public byte[] getPictureData() {
		return pictureData;
	}

	public void setPictureData(byte[] pictureData) {
		this.pictureData = pictureData;
	}

	public String getAccessKey() {
		return accessKey;
	}

	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

}
