/*
 * Shows the same three-action screen as ActivityPlay, reading the same extras, but with no ads, so
 * every button navigates as soon as it is tapped. The play button goes through newactivity, which
 * forwards the link, referer, subtitle and title to NetuActivity. The cast button checks for an
 * external app package and either offers the link or opens that package's store page. The browser
 * button opens the video URL through a chooser.
 */
package com.zenritec.newturcas21.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenritec.newturcas21.R;

public class ActivityPlay2 extends AppCompatActivity {

    /**
     * Latest created instance, used as the Context for Intents and Toasts; each onCreate replaces
     * it.
     */
    private static Activity aActivity;

    private String link;
    private String subtitle = null;

    private String referer;
    private String title;
    private String video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_descarga);
        aActivity = this;


        link = getIntent().getStringExtra("links");
        title = getIntent().getStringExtra("titles");
        video = getIntent().getStringExtra("video");
        if (getIntent().getStringExtra("referer") != null) {
            referer = getIntent().getStringExtra("referer");
        }

        if (getIntent().getStringExtra("subtitle") != null) {
            subtitle = getIntent().getStringExtra("subtitle");
            // Logged only when a subtitle extra was supplied.
            UtilitiesMsg.log("SUBTITLES: " + subtitle);
        }

        TextView tv_name_app = findViewById(R.id.name_app);
        tv_name_app.setTypeface(Fonts.SONY);

        Button playButton = findViewById(R.id.uno_button);
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // newactivity reads referer, subtitle and title from fields, so all three must be
                // set by onCreate before this runs.
                newactivity(link);


            }

        });

        Button castButton = findViewById(R.id.dos_button);
        castButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A null launch Intent means the package is not installed, which selects the
                // store-page branch.
                if (getPackageManager().getLaunchIntentForPackage("com.instantbits.cast.webvideo") != null) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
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

                // With no ad to wait for, the chooser is started immediately.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(video));
                intent = Intent.createChooser(intent, "Seleciona Navegador");
                startActivity(intent);
            }

        });
    }

    /**
     * A separate class from ActivityPlay.Fonts: this screen reads this class's SONY, so a typeface
     * assigned to ActivityPlay.Fonts does not reach it.
     */
    public static class Fonts {

        public static Typeface SONY;
        public static Typeface ICS;
        public static Typeface DEFAULT;
    }



    /**
     * Referer and Title are put even when null, while Subtitle is added only when non-null; a
     * receiver reading any of them with getStringExtra gets null in both cases.
     */
    public void newactivity(String url) {
        Intent intent = new Intent(aActivity, NetuActivity.class);
        intent.putExtra("Link", url);
        intent.putExtra("Referer", referer);
        if (subtitle != null) {
            intent.putExtra("Subtitle", subtitle);
        }
        intent.putExtra("Title", title);
        startActivity(intent);
    }

}
