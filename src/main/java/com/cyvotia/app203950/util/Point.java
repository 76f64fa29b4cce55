/*
 * Mutable width and height pair; both start at zero.
 */
package com.cyvotia.app203950.util;

public final class Point {
	public int width;
	public int height;
}
