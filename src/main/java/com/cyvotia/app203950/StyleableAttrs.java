package com.cyvotia.app203950;

public final class StyleableAttrs {

	/**
	 * Attribute ids of a custom styleable.
	 */
	public static final int[] attributeIds = new int[] { R.attr.aspectRatio };
}
