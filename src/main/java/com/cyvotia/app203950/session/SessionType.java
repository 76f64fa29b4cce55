/*
 * Kind of session, stored by name in the session record.
 */
package com.cyvotia.app203950.session;

public enum SessionType 
{
	DOWNLOAD, OPEN
}
