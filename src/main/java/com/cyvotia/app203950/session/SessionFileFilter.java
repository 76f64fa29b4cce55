/*
 * Picks the stored session records to restore: plain files whose names start with session_, except
 * the one named session_download.
 */
package com.cyvotia.app203950.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter 
{
	@Override
	public final boolean accept(File inPathname) 
	{
		String fileName = inPathname.getName();
		return inPathname.isFile() && fileName.startsWith("session_") && !fileName.equals("session_download");
	}
}
