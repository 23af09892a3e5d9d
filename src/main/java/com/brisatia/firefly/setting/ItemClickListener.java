/*
 * Starts PageCommentList for the event tapped in UnderwayActivity's list.
 */
package com.brisatia.firefly.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brisatia.firefly.activity.PageCommentList;
import com.brisatia.firefly.model.Event;

/**
 * Opens the tapped event's comments.
 */
class ItemClickListener implements AdapterView.OnItemClickListener
{
	private final UnderwayActivity page;

	ItemClickListener(UnderwayActivity page)
	{
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The list's own adapter maps the position past its header row.
		Event event = (Event) parent.getItemAtPosition(position);
		Intent intent = new Intent(page, PageCommentList.class);
		// Sent as event_id, the extra that the comment list reads for its requests and its comment
		// form.
		intent.putExtra("event_id", event.getId());
		// A plain startActivity, so no result comes back here.
		page.startActivity(intent);
	}
}
