/*
 * Stand-in for Facebook SDK 3.x's Request (a sign-in service that can't be had): a Graph request
 * answered from the stand-in Graph (com.beldafen.stubs.facebook.FacebookGraph) for an open
 * session. It knows the paths "me" (the user) and "me/friends" ({"data": [friends]}); for any
 * other request the response holds no Graph object. The callback runs on the main thread.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.beldafen.stubs.facebook.FacebookGraph;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {

	public interface Callback {
		public void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		public void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Callback callback;

	private Request(Session session, String graphPath, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", new Callback() {
			@Override
			public void onCompleted(Response response) {
				GraphObject user = response.getGraphObject();
				callback.onCompleted(user == null ? null : new GraphUser(user.getInnerJSONObject()), response);
			}
		});
	}

	public static void executeGraphPathRequestAsync(Session session, String graphPath, Callback callback) {
		new Request(session, graphPath, callback).executeAsync();
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(answer());
			}
		});
	}

	private Response answer() {
		String path = graphPath.split("\\?")[0];
		if (path.endsWith("/"))
			path = path.substring(0, path.length() - 1);
		if (session == null || !session.isOpened())
			return new Response(null);
		if ("me".equals(path) && FacebookGraph.user() != null)
			return new Response(new GraphObject(FacebookGraph.user()));
		if ("me/friends".equals(path)) {
			try {
				return new Response(new GraphObject(new JSONObject().put("data", FacebookGraph.friends())));
			} catch (JSONException e) {
				// put refuses only numbers that are not finite
			}
		}
		return new Response(null);
	}

}
