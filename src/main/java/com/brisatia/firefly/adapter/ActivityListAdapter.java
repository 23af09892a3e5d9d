/*
 * Feeds a list of events to a ListView, one row per event showing its title, start time and
 * address.
 */
package com.brisatia.firefly.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brisatia.firefly.R;
import com.brisatia.firefly.model.Event;

import java.util.ArrayList;

/**
 * The events about to start. The page shows and hides emptyTips itself.
 */
public class ActivityListAdapter extends BaseAdapter {

	private final Context context;

	/**
	 * Holds Event objects; getView casts each to Event.
	 */
	private ArrayList items = new ArrayList();

	public ActivityListAdapter(Context context, View emptyTips) {
		this.context = context;
	}

	public void setItems(ArrayList items) {
		// Replaces the list reference without notifying the view; the caller must call
		// notifyDataSetChanged for the rows to redraw.
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow row order, not the event.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, and every field below is overwritten, so no text from
		// its previous event remains.
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.event_item, parent, false);
		// The start time is formatted as year-month-day and 24-hour hours:minutes.
		Event event = (Event) items.get(position);
		((TextView) row.findViewById(R.id.event_title)).setText(event.getTitle());
		((TextView) row.findViewById(R.id.event_time)).setText(
				DateFormat.format("yyyy-MM-dd HH:mm", event.getStartAt()));
		((TextView) row.findViewById(R.id.event_address)).setText(event.getAddress());
		return row;
	}
}
