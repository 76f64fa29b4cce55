/*
 * Callback taking a URI string, one per URL kind in LinkWebViewClient.
 */
package com.cyvotia.app203950.link;

public interface UrlHandler 
{
	public void handle(String inUri);
}
