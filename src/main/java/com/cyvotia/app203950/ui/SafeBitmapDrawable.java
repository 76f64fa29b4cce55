/*
 * A BitmapDrawable that skips drawing once its bitmap is recycled, since drawing a recycled bitmap
 * throws.
 */
package com.cyvotia.app203950.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable 
{
	private Bitmap bmp;
	
	public SafeBitmapDrawable(Resources res, Bitmap bitmap) 
	{
		super(res, bitmap);
		this.bmp = bitmap;
	}

	public void draw(Canvas canvas) 
	{
		//  Only draw if we have a bitmap and it is not recycled
		if (bmp != null && !bmp.isRecycled())
			super.draw(canvas);
	}
	
	public boolean isRecycled()
	{
		return bmp == null || bmp.isRecycled();
	}
	
	/**
	 * Recycling frees the bitmap; after it, draw does nothing and isRecycled returns true.
	 */
	public void recycle()
	{
		if (bmp != null)
			bmp.recycle();
	}
}
