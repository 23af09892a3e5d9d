/*
 * Parses the events array of a nearby-events answer into Event objects before UnderwayActivity
 * handles it.
 */
package com.brisatia.firefly.setting;

import com.brisatia.firefly.model.ApiResult;
import com.brisatia.firefly.model.Event;
import com.brisatia.firefly.net.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;

class NearbyRequestCallback implements HttpRequest.Callback
{
	private final UnderwayActivity page;

	NearbyRequestCallback(UnderwayActivity page)
	{
		this.page = page;
	}

	@Override
	public void onResult(ApiResult result, Exception error, boolean refresh)
	{
		// json is null after a failed request. In that case, or when the answer has no events
		// array, dataList stays null.
		JSONArray events = result.json == null ? null : result.json.optJSONArray("events");
		if (events != null) {
			result.dataList = new ArrayList();
			for (int i = 0; i < events.length(); i++) {
				result.dataList.add(Event.fromJson(events.optJSONObject(i)));
			}
		}
		// Called in every case, so the page sees errors too.
		page.handleResponse(result, error);
	}
}
