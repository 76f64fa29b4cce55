package com.cyvotia.app203950.session;

import android.content.Context;

import com.cyvotia.app203950.cache.store.InternalStoragePersistable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable
{
	/**
	 * -1 means not set; populate also uses -1 when a key is missing.
	 */
	private long startTimeMs = -1;
	private long endTimeMs = -1;
	private boolean started = false;
	private SessionType type = SessionType.OPEN;
	protected final Map params = new HashMap();

	/**
	 * Takes the file name as given; type stays OPEN until populate reads a stored one.
	 */
	protected Session(String inFileName)
	{
		super(inFileName);
	}

	public Session(String inFileName, SessionType inType)
	{
		super(inFileName, "session_");
		type = inType;
	}

	public Session(SessionType inType)
	{
		// File name is the lower-case type plus the clock, e.g. OPEN at 1700000000000 gives
		// open1700000000000.
		this(inType.name().toLowerCase() + System.currentTimeMillis(), inType);
	}

	// InternalStoragePersistable

	@Override
	public final Map toMap() 
	{
		// Writes the fields into params and returns that same map.
		params.put("startTimeMS", String.valueOf(startTimeMs));
		params.put("endTimeMS", String.valueOf(endTimeMs));
		params.put("sessionType", type.name());

		return params;
	}

	@Override
	public final void populate(Map inParams) 
	{
		// Stored values are kept, so a NewDownload keeps its sent mark. Times must be decimal
		// strings or parseLong throws; an unknown type name falls back to OPEN, a missing one keeps
		// the current type.
		params.putAll(inParams);
		startTimeMs = inParams.get("startTimeMS") == null ? -1 : Long.parseLong((String)inParams.get("startTimeMS"));
		endTimeMs = inParams.get("endTimeMS") == null ? -1 : Long.parseLong((String)inParams.get("endTimeMS"));

		String typeString = (String)inParams.get("sessionType");
		if (typeString != null)
		{
			try 
			{
				type = SessionType.valueOf(typeString);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
				type = SessionType.OPEN;
			}
		}
	}

	public final long getStartTimeMs()
	{
		return startTimeMs;
	}

	public final void start()
	{
		startTimeMs = System.currentTimeMillis();
		// Restarting clears any earlier end time.
		endTimeMs = -1;
		started = true;
	}
	
	public boolean isPending()
	{
		return true;
	}

	public final SessionType getType() 
	{
		return type;
	}

	/**
	 * Sent sessions are done with: the stored record is deleted.
	 */
	public boolean deliver(Context inContext) throws IOException
	{
		delete(inContext);
		return true;
	}
}
