/*
 * Routes every link the WebView tries to follow to one of four UrlHandler callbacks chosen by URL
 * scheme: playaudio, playvideo, showmap, or the fallback for anything else.
 */
package com.cyvotia.app203950.link;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LinkWebViewClient extends WebViewClient 
{
	private UrlHandler playAudioHandler;
	private UrlHandler playVideoHandler;
	private UrlHandler showMapHandler;
	private UrlHandler fallbackHandler;
	
	public LinkWebViewClient(UrlHandler playAudioHandler, UrlHandler playVideoHandler, UrlHandler showMapHandler, UrlHandler fallbackHandler)
	{
		this.playAudioHandler = playAudioHandler;
		this.playVideoHandler = playVideoHandler;
		this.showMapHandler = showMapHandler;
		this.fallbackHandler = fallbackHandler;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) 
	{
		String sUrl = url.toLowerCase().trim();
		
	    if (sUrl.startsWith("playaudio://")) 
	    	playAudioHandler.handle(url);
	    else if (sUrl.startsWith("playvideo://")) 
	    	playVideoHandler.handle(url);
	    else if (sUrl.startsWith("showmap://"))
	    	showMapHandler.handle(url);
	    else 
	    	fallbackHandler.handle(url);

	    // Returning true means the WebView itself never loads the clicked URL.
	    return true;
	}
}
