package com.beldafen.iappsociallibrary.logic;

/**
 * A row of a leaderboard: its position (from 1), the player's username and name, the score.
 */
public class LeaderboardEntry {

	private int position;
	private String id;
	private String name;
	private long score;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getScore() {
		return score;
	}

	public void setScore(long score) {
		this.score = score;
	}

}
