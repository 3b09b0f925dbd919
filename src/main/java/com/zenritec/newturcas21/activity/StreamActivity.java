package com.zenritec.newturcas21.activity;

/**
 * Plays an m3u8 "Link": the platform player behind VideoActivity plays HLS too.
 */
public class StreamActivity extends VideoActivity {
}
