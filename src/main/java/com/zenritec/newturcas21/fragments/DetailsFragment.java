/*
 * Builds its screen in code: one TextView holding the "Data" extra, wrapped in a ScrollView so an
 * entry longer than the screen can be scrolled; tvData is protected so subclasses can reach it.
 */
package com.zenritec.newturcas21.fragments;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Test mode: shows the raw entry handed on as "Data".
 */
public class DetailsFragment extends AppCompatActivity {

    protected TextView tvData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvData = new TextView(this);
        tvData.setText(getIntent().getStringExtra("Data"));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(tvData);
        setContentView(scroll);
    }
}
