/*
 * Shows a screen with three actions for a media link passed in the launching Intent: play it
 * inside the app, hand it to an external casting app, or open another URL in a browser chooser.
 * onCreate copies the extras into fields, starts loading an interstitial ad and wires the three
 * buttons. The play and browser handlers store their target Intent in the shared field intentx,
 * then either show the ad or start intentx at once. When a shown ad is closed, the ad listener
 * starts whatever intentx holds, so intentx must be assigned before show() is called.
 */
package com.zenritec.newturcas21.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenritec.newturcas21.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ActivityPlay extends AppCompatActivity {

    /**
     * Static reference to the most recently created instance, used as the Context for Intents and
     * Toasts built inside listeners; each onCreate overwrites it.
     */
    private static Activity aActivity;

    /**
     * Pending navigation target: a button handler assigns it, and onAdClosed reads it after the ad
     * is dismissed, so both paths launch the same Intent.
     */
    Intent intentx;
    private InterstitialAd mInterstitialAd;
    private String link;
    private String referer;
    private Boolean interactivity = false;
    private String title;
    private String video;
    private String subtitle = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_descarga);
        aActivity = this;


        // These three are read unconditionally and stay null when the extra is absent.
        link = getIntent().getStringExtra("links");
        title = getIntent().getStringExtra("titles");
        video = getIntent().getStringExtra("video");
        // Guarded reads keep referer and subtitle null when the extras are missing, so the play
        // handler can forward them only when present.
        if (getIntent().getStringExtra("referer") != null) {
            referer = getIntent().getStringExtra("referer");
        }

        if (getIntent().getStringExtra("subtitle") != null) {
            subtitle = getIntent().getStringExtra("subtitle");
        }

        // Loading is asynchronous, so isLoaded() can still be false when a button is tapped;
        // navigation then goes ahead without an ad.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_dev));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // Requests the next ad before navigating so a later tap can show one, then
                // launches the Intent left in intentx by the tapping handler.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                startActivity(intentx);
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }
        });


        TextView tv_name_app = findViewById(R.id.name_app);
        // Fonts.SONY is only read in this file; it holds null unless assigned outside this class.
        tv_name_app.setTypeface(Fonts.SONY);

        Button playButton = findViewById(R.id.uno_button);
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (link.contains("m3u8")) {

                            intentx = new Intent(aActivity, StreamActivity.class);
                        } else {
                            intentx = new Intent(aActivity, VideoActivity.class);
                        }

                        // Outgoing extra keys are capitalized ("Link", "Referer", "Subtitle"),
                        // unlike the lowercase keys this activity reads.
                        intentx.putExtra("Link", link);
                        if (referer != null) {
                            intentx.putExtra("Referer", referer);
                        }
                        if (subtitle != null) {
                            intentx.putExtra("Subtitle", subtitle);
                        }

                        // Both branches end in startActivity(intentx): directly here, or from
                        // onAdClosed once the ad is dismissed.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            Log.d("TAG", "The interstitial wasn't loaded yet.");

                            startActivity(intentx);
                        }

                    }
                });

            }

        });

        Button castButton = findViewById(R.id.dos_button);
        castButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // getLaunchIntentForPackage returns null when the package is not installed; if it
                // is installed the link is offered through a chooser, otherwise the store page for
                // that package is opened with a toast.
                if (getPackageManager().getLaunchIntentForPackage("com.instantbits.cast.webvideo") != null) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Casting uses link, while the browser button below uses the separate video
                    // extra.
                    intent.setData(Uri.parse(link));
                    Intent chooser = Intent.createChooser(intent, "Select a browser");
                    startActivity(chooser);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=com.instantbits.cast.webvideo"));
                    Toast.makeText(aActivity, "Instala Web Video Cast", Toast.LENGTH_LONG).show();
                    startActivity(intent);
                }
            }

        });

        Button browserButton = findViewById(R.id.tres_button);
        browserButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Reassigning intentx to the chooser means onAdClosed launches the
                        // chooser, not the bare ACTION_VIEW Intent.
                        intentx = new Intent(Intent.ACTION_VIEW);
                        intentx.setData(Uri.parse(video));
                        intentx = Intent.createChooser(intentx, "Seleciona Navegador");
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            Log.d("TAG", "The interstitial wasn't loaded yet.");

                            startActivity(intentx);
                        }


                    }
                });

            }

        });
    }

    @Override
    public void onBackPressed() {

        // Closes this screen directly through finish().
        finish();

    }

    /**
     * Holder for shared typefaces; its fields are static and not assigned here, and only SONY is
     * read in this file.
     */
    public static class Fonts {

        public static Typeface SONY;
        public static Typeface ICS;
        public static Typeface DEFAULT;
    }
}
