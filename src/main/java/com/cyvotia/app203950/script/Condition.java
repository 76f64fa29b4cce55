/*
 * Comparison names that a dependency's condition attribute must match exactly, case included.
 */
package com.cyvotia.app203950.script;

public enum Condition
{
	equal, 
	greaterthan, 
	greaterthanequal, 
	lessthanequal, 
	lessthan, 
	notequal, 
	exists, 
	column_exists;
}
