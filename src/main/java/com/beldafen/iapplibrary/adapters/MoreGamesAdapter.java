/*
 * Shows a Vector of MoreGame entries as list rows: getCount, getItem and getView all read the
 * Vector given to the constructor, and each getView call inflates a new moregame row, fills its
 * description and price text, then passes the row's ImageView and the context, cast to Activity,
 * on to the MoreGame itself.
 */
package com.beldafen.iapplibrary.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldafen.iapplibrary.R;
import com.beldafen.iapplibrary.logic.MoreGame;

import java.util.Vector;

public class MoreGamesAdapter extends ArrayAdapter<MoreGame> {
	private Vector<MoreGame> moreGames;
	private Context ctx;

	public MoreGamesAdapter(Context context, int textViewResourceId,
			Vector<MoreGame> items) {
		super(context, textViewResourceId, items);
		this.moreGames = items;
		ctx = context;
	}

	@Override
	public int getCount() {
		return moreGames.size();
	}

	public Vector<MoreGame> getMoreGames() {
		return moreGames;
	}

	@Override
	public MoreGame getItem(int index) {
		return moreGames.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MoreGame o = moreGames.get(position);
		// The cast means the adapter must be built with an Activity as its context; any other
		// Context throws ClassCastException here.
		o.setActivity((Activity)ctx);

		View v = null;
		LayoutInflater vi = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is ignored, so every call inflates a new row instead of reusing one.
		v = (LinearLayout) vi.inflate(R.layout.moregame, null);

		if (v != null) {

			TextView txtDescription = (TextView) v
					.findViewById(R.id.txtMoreGame);
			if (txtDescription != null){
				txtDescription.setText(o.getDescription());
			}

			TextView lnkPrice = (TextView) v.findViewById(R.id.lnkMoreGame);
			if (lnkPrice != null){
				lnkPrice.setText(o.getPrice());
			}

			// The MoreGame receives the ImageView rather than an image, so what the view shows is
			// left to it.
			ImageView imgView = (ImageView) v.findViewById(R.id.imgMoreGame);
			if (imgView != null){
				o.setImageView(imgView);
			}
			
		}

		return v;
	}
}
