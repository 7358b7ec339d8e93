/*
 * Stand-in for Facebook SDK 3.x's WebDialog (a sign-in service that can't be had): the request
 * dialog shows the request's message with Send (android.R.id.button1) and Cancel
 * (android.R.id.button2). Send invites the user's friends that the setting gives
 * (com.beldafen.stubs.facebook.FacebookGraph) and reports {request, to[0], to[1], ...};
 * Cancel or back reports a FacebookOperationCanceledException.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldafen.stubs.facebook.FacebookGraph;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

import org.json.JSONArray;

/**
 * Unlike the SDK's WebDialog, which loads Facebook's dialog page in a web view, this builds a
 * local view of the message and two buttons, and Send contacts no server: it takes the next
 * request id from a static counter and lists each friend FacebookGraph.friends() returns. The
 * completed flag lets the listener hear at most once.
 */
public class WebDialog extends Dialog {

	public interface OnCompleteListener {
		public void onComplete(Bundle values, FacebookException error);
	}

	public static class Builder {

		private final Context context;
		private final Session session;
		private final String action;
		private final Bundle parameters;
		private OnCompleteListener listener;

		public Builder(Context context, Session session, String action, Bundle parameters) {
			this.context = context;
			this.session = session;
			this.action = action;
			this.parameters = parameters;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, session, action, parameters, listener);
		}

	}

	private static int lastRequestId = 0;

	private final Session session;
	private final OnCompleteListener listener;
	private boolean completed = false;

	private WebDialog(Context context, Session session, String action, Bundle parameters, OnCompleteListener listener) {
		super(context);
		this.session = session;
		this.listener = listener;
		setTitle(action);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView message = new TextView(context);
		message.setText(parameters == null ? null : parameters.getString("message"));
		layout.addView(message);
		Button send = new Button(context);
		send.setId(android.R.id.button1);
		send.setText("Send");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		layout.addView(send);
		Button cancel = new Button(context);
		cancel.setId(android.R.id.button2);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		layout.addView(cancel);
		setContentView(layout);

		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				complete(null, new FacebookOperationCanceledException("the user cancelled the dialog"));
			}
		});
	}

	private void send() {
		Bundle values = null;
		FacebookException error = null;
		if (session == null || !session.isOpened())
			error = new FacebookException("the session is not open");
		else {
			values = new Bundle();
			values.putString("request", String.valueOf(++lastRequestId));
			JSONArray friends = FacebookGraph.friends();
			for (int i = 0; i < friends.length(); i++)
				values.putString("to[" + i + "]", friends.optJSONObject(i).optString("id"));
		}
		dismiss();
		complete(values, error);
	}

	private void complete(Bundle values, FacebookException error) {
		if (completed)
			return;
		completed = true;
		if (listener != null)
			listener.onComplete(values, error);
	}

}
