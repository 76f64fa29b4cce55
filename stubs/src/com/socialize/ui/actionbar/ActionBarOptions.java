// Stand-in for the Socialize SDK: how the action bar wraps the layout.
package com.socialize.ui.actionbar;

public class ActionBarOptions {
	private boolean addScrollView = true;

	public boolean isAddScrollView() {
		return addScrollView;
	}

	public void setAddScrollView(boolean addScrollView) {
		this.addScrollView = addScrollView;
	}
}
