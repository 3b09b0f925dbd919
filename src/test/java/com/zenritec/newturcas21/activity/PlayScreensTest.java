/*
 * Drives the play screens through the intents ServersFragment builds: uno_button must start a
 * player with capitalised "Link", "Referer", "Subtitle" and "Title" extras, dos_button a Web Video
 * Cast chooser or its store page, and tres_button a browser chooser. The last test runs the player
 * activities themselves with AsyncTasks inline and reads VideoView's private fields by reflection
 * to see the URI, headers and subtitle track they were given.
 */
package com.zenritec.newturcas21.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.ads.InterstitialAd;
import com.zenritec.newturcas21.R;
import com.zenritec.newturcas21.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlayScreensTest extends TestServer {

    private static final String MP4 = "http://127.0.0.1:8000/video/kara-sevda-1.mp4";
    private static final String VTT = "http://127.0.0.1:8000/sub/kara-sevda-1.vtt";

    /** The intent that ServersFragment starts for a server, with referer and subtitle when given. */
    private static Intent server(String href, String referer, String subtitle) {
        Intent intent = new Intent().putExtra("links", href).putExtra("titles", "Capítulo 1").putExtra("video", href);
        // A null referer drops both the referer and subtitle extras, giving the case where the
        // player gets neither.
        return referer == null ? intent : intent.putExtra("referer", referer).putExtra("subtitle", subtitle);
    }

    /**
     * Idling the main looper lets work posted by the click run first; getNextStartedActivity
     * consumes the intent it returns and gives null when none is left.
     */
    private static Intent click(Activity activity, int button) {
        activity.findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void playOpensThePlayerOnceTheAdCloses() {
        ActivityPlay activity = Robolectric.buildActivity(ActivityPlay.class, server(MP4, "http://127.0.0.1:8000/", VTT)).setup().get();
        Intent player = click(activity, R.id.uno_button);
        assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(MP4, player.getStringExtra("Link"));
        assertEquals("http://127.0.0.1:8000/", player.getStringExtra("Referer"));
        assertEquals(VTT, player.getStringExtra("Subtitle"));
        // Null here shows the click started exactly one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // onAdClosed asks for the next ad.
        assertTrue(ReflectionHelpers.<InterstitialAd>getField(activity, "mInterstitialAd").isLoaded());

        // An .m3u8 link picks StreamActivity, and absent source extras stay absent on the player
        // intent.
        activity = Robolectric.buildActivity(ActivityPlay.class, server("http://127.0.0.1:8000/hls/kara-sevda-2.m3u8", null, null)).setup().get();
        player = click(activity, R.id.uno_button);
        assertEquals(StreamActivity.class.getName(), player.getComponent().getClassName());
        assertFalse(player.hasExtra("Referer"));
        assertFalse(player.hasExtra("Subtitle"));
    }

    @Test
    public void play2OpensNetuActivity() {
        ActivityPlay2 activity = Robolectric.buildActivity(ActivityPlay2.class, server(MP4, "http://127.0.0.1:8000/netu/", VTT)).setup().get();
        Intent player = click(activity, R.id.uno_button);
        assertEquals(NetuActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(MP4, player.getStringExtra("Link"));
        assertEquals("http://127.0.0.1:8000/netu/", player.getStringExtra("Referer"));
        assertEquals(VTT, player.getStringExtra("Subtitle"));
        // ActivityPlay2 also copies "titles" into "Title", which NetuActivity shows as the screen
        // title.
        assertEquals("Capítulo 1", player.getStringExtra("Title"));
    }

    @Test
    public void webVideoCastOpensTheLinkOrItsStorePage() {
        List<Activity> screens = List.of(Robolectric.buildActivity(ActivityPlay.class, server(MP4, null, null)).setup().get(),
                Robolectric.buildActivity(ActivityPlay2.class, server(MP4, null, null)).setup().get());
        for (Activity activity : screens) {
            // Without the cast app installed, the button opens its store page and shows a toast.
            assertEquals("market://details?id=com.instantbits.cast.webvideo", click(activity, R.id.dos_button).getDataString());
            assertEquals("Instala Web Video Cast", ShadowToast.getTextOfLatestToast());
        }

        ComponentName cast = new ComponentName("com.instantbits.cast.webvideo", "com.instantbits.cast.webvideo.Main");
        // Registering a launcher activity for the package makes it count as installed; both
        // screens share the application's package manager, so one registration covers the loop
        // below.
        shadowOf(screens.get(0).getPackageManager()).addActivityIfNotPresent(cast);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(screens.get(0).getPackageManager()).addIntentFilterForActivity(cast, launcher);
        for (Activity activity : screens) {
            Intent chooser = click(activity, R.id.dos_button);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps an intent whose data is the video URL.
            assertEquals(MP4, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString());
        }
    }

    @Test
    public void browserButtonOpensTheVideoInAChooser() {
        // Both play screens must behave the same for the browser button.
        for (Class<? extends Activity> screen : List.of(ActivityPlay.class, ActivityPlay2.class)) {
            Activity activity = Robolectric.buildActivity(screen, server(MP4, null, null)).setup().get();
            Intent chooser = click(activity, R.id.tres_button);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("Seleciona Navegador", chooser.getStringExtra(Intent.EXTRA_TITLE));
            assertEquals(MP4, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString());
        }
    }

    @Test
    public void playersPlayTheLinkWithItsRefererAndSubtitle() {
        // Inline AsyncTasks make the subtitle download happen during setup, so its request is the
        // last one TestServer saw.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent().putExtra("Link", MP4).putExtra("Referer", "http://127.0.0.1:8000/")
                .putExtra("Subtitle", VTT).putExtra("Title", "Capítulo 3");
        NetuActivity netu = Robolectric.buildActivity(NetuActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("Capítulo 3", netu.getTitle());
        assertEquals("/sub/kara-sevda-1.vtt", TestServer.path);
        // mUri, mHeaders and mPendingSubtitleTracks are VideoView's private fields, read here by
        // reflection.
        assertEquals(MP4, ReflectionHelpers.getField(netu.videoView, "mUri").toString());
        assertEquals(Map.of("Referer", "http://127.0.0.1:8000/"), ReflectionHelpers.getField(netu.videoView, "mHeaders"));
        // One queued track shows the downloaded subtitle was attached.
        assertEquals(1, ReflectionHelpers.<List<?>>getField(netu.videoView, "mPendingSubtitleTracks").size());

        // Clearing the recorded path lets the null check below prove that no subtitle request was
        // made without a "Subtitle" extra.
        TestServer.path = null;
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("Link", MP4)).setup().get();
        shadowOf(getMainLooper()).idle();
        assertNull(TestServer.path);
        // No Referer extra still gives a header map, just an empty one.
        assertEquals(Map.of(), ReflectionHelpers.getField(video.videoView, "mHeaders"));
        // start() is called in onCreate itself, so the view is already playing after setup.
        assertEquals(ShadowVideoView.START, shadowOf(video.videoView).getCurrentVideoState());
    }
}
