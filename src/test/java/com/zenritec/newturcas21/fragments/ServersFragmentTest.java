/*
 * Tests that ServersFragment, opened with the extras SearchFragment sends for a pastebin entry,
 * lists the servers behind that link and opens a player for each one. Once tasks run inline and
 * the main looper is idled, the screen shows the name as its title, a loaded picture and three
 * rows. Each row click is then checked for the activity it starts and its extras, and referer and
 * subtitle are passed only when the entry has them.
 */
package com.zenritec.newturcas21.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.zenritec.newturcas21.R;
import com.zenritec.newturcas21.TestServer;
import com.zenritec.newturcas21.activity.ActivityPlay;
import com.zenritec.newturcas21.activity.ActivityPlay2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ServersFragmentTest extends TestServer {

    @Test
    public void listsTheServersOfThePageAndOpensEach() {
        // With inline execution, the page download finishes within setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // As SearchFragment starts it for a pastebin entry.
        Intent intent = new Intent().putExtra("links", "http://127.0.0.1:8000/pastebin/kara-sevda.txt")
                .putExtra("names", "Kara Sevda").putExtra("images", "http://127.0.0.1:8000/img/kara-sevda.png");
        ServersFragment activity = Robolectric.buildActivity(ServersFragment.class, intent).setup().get();
        // Applies the results that were posted to the main looper before the checks below.
        shadowOf(getMainLooper()).idle();

        assertEquals("Kara Sevda", activity.getTitle());
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_image)).getDrawable());
        assertEquals(3, activity.lvServers.getAdapter().getCount());
        assertEquals("Capítulo 3 (netu)", activity.lvServers.getAdapter().getItem(2));

        // Row 0 is an mp4 with a referer and a subtitle, and both are passed on as extras.
        shadowOf(activity.lvServers).performItemClick(0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPlay.class.getName(), play.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8000/video/kara-sevda-1.mp4", play.getStringExtra("links"));
        assertEquals("http://127.0.0.1:8000/video/kara-sevda-1.mp4", play.getStringExtra("video"));
        assertEquals("Capítulo 1", play.getStringExtra("titles"));
        assertEquals("http://127.0.0.1:8000/", play.getStringExtra("referer"));
        assertEquals("http://127.0.0.1:8000/sub/kara-sevda-1.vtt", play.getStringExtra("subtitle"));

        // Row 1, an m3u8 playlist, has neither, so those extras are absent.
        shadowOf(activity.lvServers).performItemClick(1);
        play = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPlay.class.getName(), play.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8000/hls/kara-sevda-2.m3u8", play.getStringExtra("links"));
        assertFalse(play.hasExtra("referer"));
        assertFalse(play.hasExtra("subtitle"));

        // Row 2, labelled netu, opens ActivityPlay2 instead, with the referer the entry supplies.
        shadowOf(activity.lvServers).performItemClick(2);
        Intent netu = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPlay2.class.getName(), netu.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8000/netu/kara-sevda-3.mp4", netu.getStringExtra("links"));
        assertEquals("http://127.0.0.1:8000/netu/", netu.getStringExtra("referer"));
    }
}
