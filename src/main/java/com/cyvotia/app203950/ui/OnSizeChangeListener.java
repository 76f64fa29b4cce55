/*
 * Callback for a view's new and old width and height after a resize.
 */
package com.cyvotia.app203950.ui;

import android.view.View;

public abstract class OnSizeChangeListener 
{
	public abstract void onSizeChanged(View inView, int inW, int inH, int inOldW, int inOldH);
}
