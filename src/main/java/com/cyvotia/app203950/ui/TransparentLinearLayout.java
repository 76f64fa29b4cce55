/*
 * A LinearLayout whose background is drawn at a set alpha, 0 to 255, taken from the first
 * styleable attribute or left at fully opaque 255.
 */
package com.cyvotia.app203950.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app203950.StyleableAttrs;

public class TransparentLinearLayout extends LinearLayout 
{
	private int alpha = 255;

	public TransparentLinearLayout(Context context) {
		super(context);
	}

	public TransparentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray arr = context.obtainStyledAttributes(attrs, StyleableAttrs.attributeIds);
		this.alpha = arr.getInteger(0, 255);
		arr.recycle();
	}

	public final float getAlpha()
	{
		return this.alpha;
	}
	public final void setAlpha(int alpha)
	{
		this.alpha = alpha;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The background gets the alpha here, after View.draw has already painted it for this
		// frame, so a changed value shows from the next frame.
		if (getBackground() != null)
			getBackground().setAlpha(this.alpha);
		super.dispatchDraw(canvas);
	}
}
