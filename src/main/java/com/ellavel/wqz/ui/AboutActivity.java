/*
 * Fills the about screen's two text views with the app name resource and the build's version name,
 * prefixed by the Chinese word for version.
 */
package com.ellavel.wqz.ui;

import android.os.Bundle;
import android.widget.TextView;

import welmenix.wqz.BuildConfig;
import welmenix.wqz.R;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setTitle("关于");
		((TextView) findViewById(R.id.about_name)).setText(R.string.app_name);
		((TextView) findViewById(R.id.about_version)).setText("版本 " + BuildConfig.VERSION_NAME);
	}
}
