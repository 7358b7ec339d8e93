/*
 * Stand-in for Facebook SDK 3.x's GraphObject (a sign-in service that can't be had): a JSON object
 * of the stand-in Graph (com.beldafen.stubs.facebook.FacebookGraph).
 */
package com.facebook.model;

import org.json.JSONObject;

public class GraphObject {

	private final JSONObject json;

	public GraphObject(JSONObject json) {
		this.json = json;
	}

	public JSONObject getInnerJSONObject() {
		return json;
	}

}
