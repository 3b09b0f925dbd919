package com.zenritec.newturcas21.activity;

import android.util.Log;

/**
 * Writes the app's debug lines to the Android log.
 */
public class UtilitiesMsg {

    public static void log(String msg) {
        Log.d("LOG", msg);
    }
}
