// Stand-in for the Socialize SDK: the action bar, here a plain bar naming the entity above the layout.
package com.socialize.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

public class SocializeUI {
	public View showActionBar(Activity activity, int layoutId, Entity entity, ActionBarOptions options, Object listener) {
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView bar = new TextView(activity);
		bar.setText(entity.getDisplayName());
		root.addView(bar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		View content = LayoutInflater.from(activity).inflate(layoutId, null);
		if (options.isAddScrollView()) {
			ScrollView scroll = new ScrollView(activity);
			scroll.addView(content);
			content = scroll;
		}
		root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		return root;
	}
}
