/*
 * Stand-in for Facebook SDK 3.x's Response (a sign-in service that can't be had): the Graph object
 * answered by the stand-in Request, null when it could not answer.
 */
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {

	private final GraphObject graphObject;

	Response(GraphObject graphObject) {
		this.graphObject = graphObject;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}

}
