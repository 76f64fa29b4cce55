/*
 * A SlidingDrawer that logs each touch it receives and consumes it.
 */
package com.cyvotia.app203950.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app203950.tracking.ManagerModule;

public class CustomSlidingDrawer extends SlidingDrawer {
	public CustomSlidingDrawer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	public CustomSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning true without calling super swallows every touch event that reaches the drawer,
		// so SlidingDrawer's own onTouchEvent handling never runs.
		ManagerModule.getManager().info("CustomSlidingDrawer touched");
		return true;
	}
}
