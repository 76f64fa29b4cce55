/*
 * An ImageView that hands its layout rectangle, in parent coordinates, to one optional listener
 * after each layout pass.
 */
package com.cyvotia.app203950.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Adds an onLayout listener to a regular image view
 */
public class CustomImageView extends ImageView
{
	public interface OnLayoutListener
	{
		public abstract void onLayout(Rect inRect);
	}

	/**
	 * One Rect is reused for every callback. Listeners get the same object each time, and it is
	 * overwritten on later changed layouts.
	 */
	private final Rect bounds = new Rect();

	//	Region  Listener
	
	private OnLayoutListener onLayoutListener;

	//  Constructors

	public CustomImageView(Context context) {
		super(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) 
	{
		super.onLayout(changed, left, top, right, bottom);
		
		//  If we have a listener then call the callback
		if (onLayoutListener != null)
		{
			// When changed is false, the rect from the last changed layout is sent again. It stays
			// all zero if no changed layout happened while a listener was set.
			if (changed)
			{
				//  Redo the bounds
				bounds.left = left;
				bounds.top = top;
				bounds.right = right;
				bounds.bottom = bottom;
			}
			
			onLayoutListener.onLayout(bounds);
		}
	}

	public final OnLayoutListener getOnLayoutListener() {
		return onLayoutListener;
	}

	public final void setOnLayoutListener(OnLayoutListener inOnLayoutListener) {
		onLayoutListener = inOnLayoutListener;
	}
}
