/*
 * A download session that is delivered once: deliver stores a sent mark and keeps the record, and
 * isPending turns false once that mark exists.
 */
package com.cyvotia.app203950.session;

import android.content.Context;

import java.io.IOException;

public class NewDownload extends Session 
{
	public NewDownload() 
	{
		super("download", SessionType.DOWNLOAD);
	}

	@Override
	public final boolean deliver(Context inContext) throws IOException 
	{
		params.put("sent", "true");
		save(inContext);
		
		return false;
	}

	@Override
	public final boolean isPending() 
	{
		return !params.containsKey("sent");
	}
}
