package com.cyvotia.app203950.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * Contains a ActivityGroup hiding the PhoneGapActivity
 */
public class PhoneGapActivityGroup extends ActivityGroup {
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Extras are forwarded unchanged so the hosted activity receives the same section label
		// this group was started with.
		super.onCreate(savedInstanceState);
		Intent i = new Intent(this, PhoneGapActivity.class);
		i.putExtras(getIntent().getExtras());
    // The embedded activity is registered under a fixed id, and CLEAR_TOP makes a repeat start
    // restart it rather than reuse it.
    Window w =
    	getLocalActivityManager().startActivity("PhoneGapActivity", i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    // The child's decor view becomes this group's whole content.
    setContentView(w.getDecorView());
	}
}
