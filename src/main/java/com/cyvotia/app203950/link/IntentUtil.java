package com.cyvotia.app203950.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentUtil 
{
	/**
	 * Opens the uri passed in.  WARNING: this method may cause the activity to stop
	 * so do whatever cleanup you need to do before calling <code>open</code>.
	 * @param inUri the Uri to open
	 */
	public static boolean open(Context inContext, String inUri)
	{
		// Starts nothing and returns false when no activity can view the URI.
		Intent intent = resolveIntent(inContext, inUri);
		boolean resolved = intent != null;
		if (resolved)
			inContext.startActivity(intent);

		return resolved;
	}

	public static Intent resolveIntent(Context inContext, String inUri)
	{
		Uri uri = Uri.parse(inUri);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(uri);
		// Null means no installed activity handles ACTION_VIEW for this URI.
		return intent.resolveActivity(inContext.getPackageManager()) == null ? null : intent;
	}
}
