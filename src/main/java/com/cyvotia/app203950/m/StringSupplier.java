/*
 * Yields a string on demand; Fetcher reads its URL from one.
 */
package com.cyvotia.app203950.m;

public interface StringSupplier {
	String get();
}
