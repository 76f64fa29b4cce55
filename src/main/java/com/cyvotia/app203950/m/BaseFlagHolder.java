/*
 * Keeps a FlagHolder's int flags in a plain field, starting at 268435456.
 */
package com.cyvotia.app203950.m;

public abstract class BaseFlagHolder implements FlagHolder {

	protected int flags = 268435456;

	@Override
	public final int getFlags() {
		return flags;
	}

	@Override
	public final void setFlags(int flags) {
		this.flags = flags;
	}

}
