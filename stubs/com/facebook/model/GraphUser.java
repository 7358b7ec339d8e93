/*
 * Stand-in for Facebook SDK 3.x's GraphUser (a sign-in service that can't be had): a user of the
 * stand-in Graph, {id, username, name}.
 */
package com.facebook.model;

import org.json.JSONObject;

public class GraphUser extends GraphObject {

	public GraphUser(JSONObject json) {
		super(json);
	}

	public String getId() {
		return field("id");
	}

	public String getName() {
		return field("name");
	}

	public String getUsername() {
		return field("username");
	}

	private String field(String name) {
		return getInnerJSONObject().isNull(name) ? null : getInnerJSONObject().optString(name);
	}

}
