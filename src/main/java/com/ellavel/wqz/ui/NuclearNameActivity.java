/*
 * Shows the name-check screen by placing a new Wqz22Fragment in the empty layout's container under
 * a fixed title.
 */
package com.ellavel.wqz.ui;

import android.os.Bundle;

import com.ellavel.wqz.ui.fragment.Wqz22Fragment;

import welmenix.wqz.R;

/**
 * 核名界面
 *
 */
public class NuclearNameActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty);
        setTitle("微企核名");
        // Replace swaps out whatever fragment the container already holds, so only one
        // Wqz22Fragment remains there.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new Wqz22Fragment()).commit();
    }

}
