package com.zenritec.newturcas21.activity;

import android.os.Bundle;

/**
 * Plays a netu server's "Link" as VideoActivity does, with "Title" as the screen's title.
 */
public class NetuActivity extends VideoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("Title"));
    }
}
