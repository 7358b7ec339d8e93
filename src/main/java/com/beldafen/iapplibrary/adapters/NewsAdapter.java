/*
 * Shows a Vector of News entries as list rows: each getView call inflates a new news_element row,
 * sets the title, the text and a date rewritten by date_db2human, then passes the row's ImageView
 * and the context, cast to NotificationResponse, to the News item. Count, item and id (the
 * position itself) all come from the Vector given to the constructor, and convertView is never
 * reused.
 */
package com.beldafen.iapplibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldafen.iapplibrary.NotificationResponse;
import com.beldafen.iapplibrary.R;
import com.beldafen.iapplibrary.logic.News;

import java.util.Vector;

public class NewsAdapter extends ArrayAdapter<News> {
	private Vector<News> news;
	private Context ctx;

	public NewsAdapter(Context context, int textViewResourceId,
			Vector<News> items) {
		super(context, textViewResourceId, items);
		this.news = items;
		ctx = context;
	}

	@Override
	public int getCount() {
		return news.size();
	}

	public Vector<News> getNews() {
		return news;
	}

	@Override
	public News getItem(int index) {
		return news.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		News o = news.get(position);
		// The adapter must be created with a NotificationResponse as its context, or this cast
		// throws ClassCastException.
		o.setActivity((NotificationResponse)ctx);

		View v = null;
		LayoutInflater vi = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v = (LinearLayout) vi.inflate(R.layout.news_element, null);

		if (v != null) {

			TextView txtTitolo = (TextView) v.findViewById(R.id.txtTitolo);
			if (txtTitolo != null){
				txtTitolo.setText(o.getTitolo());
			}

			TextView txtData = (TextView) v.findViewById(R.id.txtData);
			if (txtData != null){
				txtData.setText(date_db2human(o.getData()));
			}

			TextView txtTesto = (TextView) v.findViewById(R.id.txtTesto);
			if (txtTesto != null){
				txtTesto.setText(o.getTesto());
			}
			
			ImageView imgView = (ImageView) v.findViewById(R.id.imgNews);
			if (imgView != null){
				o.setImageView(imgView);
			}
			
		}

		return v;
	}

	/**
	 * Converte la data dal formato aaaa-mm-gg a gg/mm/aaaa
	 */
	public String date_db2human(String date_db) {
		String ret = new String();

		// Null or empty input yields an empty string. Otherwise fixed character positions are cut
		// without any check: "abcd-ef-gh" becomes "gh/ef/abcd", and a non-empty input shorter than
		// ten characters throws StringIndexOutOfBoundsException.
		if (date_db != null && !date_db.equals("")) {
			ret = date_db.substring(8, 10) + "/"
					+ date_db.substring(5, 7) + "/"
					+ date_db.substring(0, 4);
		}
		return ret;
	}
}
