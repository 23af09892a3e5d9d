/*
 * Feeds a list of comments to a ListView, one row per comment showing its author, time and text.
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
import com.brisatia.firefly.model.Comment;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {

	/** The page: CommentView measures itself against the Activity that inflated it. */
	private final Context context;

	/**
	 * Holds Comment objects; getView casts each to Comment.
	 */
	private ArrayList comments = new ArrayList();

	public CommentAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList comments) {
		// Replaces the list reference without notifying the view; the caller must call
		// notifyDataSetChanged for the rows to redraw.
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow row order, not the comment.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, and every field below is overwritten, so no text from
		// its previous comment remains.
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false);
		// The comment time is formatted as year-month-day and 24-hour hours:minutes.
		Comment comment = (Comment) comments.get(position);
		((TextView) row.findViewById(R.id.comment_user)).setText(comment.getUserName());
		((TextView) row.findViewById(R.id.comment_time)).setText(
				DateFormat.format("yyyy-MM-dd HH:mm", comment.getCommentedAt()));
		((TextView) row.findViewById(R.id.comment_content)).setText(comment.getContent());
		return row;
	}
}
