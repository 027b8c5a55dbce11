/*
 * Stand-in for the deltaDNA SDK (no registry serves it): events are kept until uploadStoredEvents,
 * which logs how many it sends and to which host, then empties the store. Nothing goes on the network.
 */
package com.deltadna.android.sdk;

import android.content.Context;
import android.util.Log;

import com.deltadna.android.sdk.events.EventFactory;

import java.util.ArrayList;
import java.util.List;

public class deltaDNASDK
{
	private final List<String> storedEvents = new ArrayList<>();
	private final String collectHostname;

	public deltaDNASDK(Context context, String environmentKey, String collectHostname, String engageHostname, String secretKey, String userId)
	{
		this.collectHostname = collectHostname;
		Log.i("deltaDNA", "created for " + environmentKey + " at " + collectHostname);
	}

	public EventFactory getEventFactory()
	{
		return new EventFactory(storedEvents);
	}

	public void uploadStoredEvents()
	{
		Log.i("deltaDNA", "uploadStoredEvents " + storedEvents.size() + " to " + collectHostname);
		storedEvents.clear();
	}

	public void close()
	{
		Log.i("deltaDNA", "close");
	}
}
