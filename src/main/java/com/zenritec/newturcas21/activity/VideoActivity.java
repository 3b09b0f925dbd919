/*
 * Fills the screen with a VideoView and a media controller, plays the "Link" extra with an
 * optional Referer header and starts playback at once. A "Subtitle" URL is downloaded on a
 * background task and attached only when it arrives, so the track can join a video that is already
 * playing; a failed download leaves the video without it. NetuActivity and StreamActivity reuse
 * this onCreate, and videoView is protected so they and tests can reach it.
 */
package com.zenritec.newturcas21.activity;

import android.media.MediaFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays "Link" with the platform player, sending "Referer" when present and adding "Subtitle",
 * when present, as a WebVTT track.
 */
public class VideoActivity extends AppCompatActivity {

    protected VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));

        // Always passed, and empty when there is no Referer extra.
        Map<String, String> headers = new HashMap<>();
        String referer = getIntent().getStringExtra("Referer");
        if (referer != null) {
            headers.put("Referer", referer);
        }
        final String subtitle = getIntent().getStringExtra("Subtitle");
        if (subtitle != null) {
            new AsyncTask<Void, Void, InputStream>() {
                @Override
                protected InputStream doInBackground(Void... params) {
                    return Connect.Get(subtitle);
                }

                @Override
                protected void onPostExecute(InputStream stream) {
                    if (stream != null) {
                        videoView.addSubtitleSource(stream, MediaFormat.createSubtitleFormat("text/vtt", "es"));
                    }
                }
            }.execute();
        }
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("Link")), headers);
        videoView.start();
    }
}
