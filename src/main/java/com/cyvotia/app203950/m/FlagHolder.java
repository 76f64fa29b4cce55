/*
 * Lets a result's int flag word be read and replaced.
 */
package com.cyvotia.app203950.m;

public interface FlagHolder {
	void setFlags(int flags);
	int getFlags();
}
