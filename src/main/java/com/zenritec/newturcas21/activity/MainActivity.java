/*
 * Starts a background download of the text at the data_url resource into a static field, caches
 * three string resources in static fields, and opens SearchFragment with the typed text as the
 * link extra. Other classes read these values through the static getters, so getData returns the
 * empty string until the download finishes and keeps its old value if the download fails.
 */
package com.zenritec.newturcas21.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.zenritec.newturcas21.R;
import com.zenritec.newturcas21.fragments.SearchFragment;

/**
 * Launcher: reads the settings, loads the series list from data_url and searches it.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Starts as the empty string, so getData has a value to return before the download ends.
     */
    private static String data = "";
    private static String images;
    private static String testapp;
    private static String referer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // These are set in onCreate, so their getters return null if called before the first
        // onCreate.
        images = getString(R.string.images);
        testapp = getString(R.string.testapp);
        referer = getString(R.string.referer);
        final String url = getString(R.string.data_url);

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Runs off the UI thread because Android does not allow network access on it;
                    // any exception is only logged and leaves data unchanged.
                    data = Connect.readInputStream(Connect.Get(url));
                } catch (Exception e) {
                    UtilitiesMsg.log("Data: " + e);
                }
                return null;
            }
        }.execute();

        final EditText et_search = findViewById(R.id.et_search);
        findViewById(R.id.bt_search).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty field lists every entry.
                Intent go = new Intent(MainActivity.this, SearchFragment.class);
                go.putExtra("link", et_search.getText().toString());
                startActivity(go);
            }
        });
    }

    public static String getData() {
        return data;
    }

    public static String Images() {
        return images;
    }

    public static String Testapp() {
        return testapp;
    }

    public static String Refere() {
        return referer;
    }
}
