/*
 * Type names the type attribute may give, deciding how the expected result is parsed.
 */
package com.cyvotia.app203950.script;

public enum ReturnType
{
	string, 
	integer, 
	bool;
}
