package com.cyvotia.app203950.ui;

import android.graphics.Rect;

public interface CustomImageView$OnLayoutListener
{
	/**
	 * Gets the view's shared Rect; copy it to keep the values.
	 */
	public abstract void onLayout(Rect inRect);
}
