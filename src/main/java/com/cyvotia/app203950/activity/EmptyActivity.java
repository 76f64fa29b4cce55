/*
 * Activity that only shows the fortestsonly layout, with the title bar removed by BaseActivity.
 */
package com.cyvotia.app203950.activity;

import android.os.Bundle;

import com.cyvotia.app203950.R;

public class EmptyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fortestsonly);
	}

}
