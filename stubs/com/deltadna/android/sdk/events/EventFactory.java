/*
 * Stand-in for deltaDNA's event factory (no registry serves it): each event is logged under the tag
 * "deltaDNA" and kept in the store of the deltaDNASDK that made this factory.
 */
package com.deltadna.android.sdk.events;

import android.util.Log;

import java.util.List;

import org.json.JSONObject;

public class EventFactory
{
	private final List<String> store;

	public EventFactory(List<String> store)
	{
		this.store = store;
	}

	public void createEvent(String name)
	{
		createEvent(name, new JSONObject());
	}

	public void createEvent(String name, JSONObject params)
	{
		String event = name + " " + params;
		store.add(event);
		Log.i("deltaDNA", "createEvent " + event);
	}
}
