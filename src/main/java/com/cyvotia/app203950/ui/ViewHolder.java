/*
 * Plain holder for one feed row's views, the Entity shown in it and its link URL.
 */
package com.cyvotia.app203950.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app203950.feed.components.Entity;

public final class ViewHolder 
{
	public ViewGroup row;
	public TextView title;
	public TextView authorName;
	public TextView pubDate;
	public TextView summary;
	public ImageView imageView;
	public ImageView audioIcon;
	public ImageView movieIcon;
	public ImageView geoIcon;
	public Entity entry;
	/**
	 * Starts empty rather than null.
	 */
	public String url = "";
}
