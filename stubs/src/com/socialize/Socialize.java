// Stand-in for the Socialize SDK: the shared service holding the config, and the UI that draws the action bar.
package com.socialize;

import com.socialize.config.SocializeConfig;
import com.socialize.ui.SocializeUI;

public class Socialize {
	private static final Socialize instance = new Socialize();
	private static final SocializeUI ui = new SocializeUI();
	private final SocializeConfig config = new SocializeConfig();

	public static Socialize getSocialize() {
		return instance;
	}

	public static SocializeUI getSocializeUI() {
		return ui;
	}

	public SocializeConfig getConfig() {
		return config;
	}
}
