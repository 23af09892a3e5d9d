/*
 * Holds one event read from a JSON object. fromJson copies the id, title, start_at and address
 * keys into a new instance, and the private fields are exposed only through getters.
 */
package com.brisatia.firefly.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Event implements Serializable
{

	private String id;

	private String title;

	// 开始时间
	private long startAt;

	private String address;

	/**
	 * opt* lookups return a default instead of throwing, so a response without start_at yields
	 * startAt 0.
	 */
	public static Event fromJson(JSONObject response)
	{
		Event event = new Event();
		event.id = response.optString("id");
		event.title = response.optString("title");
		event.startAt = response.optLong("start_at");
		event.address = response.optString("address");
		return event;
	}

	public String getId()
	{
		return id;
	}

	public String getTitle()
	{
		return title;
	}

	public long getStartAt()
	{
		return startAt;
	}

	public String getAddress()
	{
		return address;
	}
}
