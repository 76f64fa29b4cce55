/*
 * Modes a statement's mode attribute may name: update and insert change data, and select only
 * reads.
 */
package com.cyvotia.app203950.script;

public enum ExecMode
{
	select, 
	update, 
	insert;
}
