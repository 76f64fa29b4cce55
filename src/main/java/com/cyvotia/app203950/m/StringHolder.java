/*
 * Returns the same string, given at construction, on every get call.
 */
package com.cyvotia.app203950.m;

public final class StringHolder implements StringSupplier {
	private String value;

	public StringHolder(String value) {
		this.value = value;
	}

	@Override
	public final String get() {
		return value;
	}
}
