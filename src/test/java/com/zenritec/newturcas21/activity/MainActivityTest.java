/*
 * Starts MainActivity against TestServer with AsyncTasks run inline, then checks that the data_url
 * page was fetched and stored, that the resource-backed getters hold the test build's values, and
 * that the search button passes the typed text unchanged to SearchFragment as "link".
 */
package com.zenritec.newturcas21.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenritec.newturcas21.R;
import com.zenritec.newturcas21.TestServer;
import com.zenritec.newturcas21.fragments.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends TestServer {

    @Test
    public void loadsTheListAndSearchesIt() {
        // Runs doInBackground on the calling thread, so the download ends during setup; idle()
        // then runs any work posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("/series.html", TestServer.path);
        assertTrue(MainActivity.getData().contains("seri.- <a href=\"http://127.0.0.1:8000/pastebin/kara-sevda.txt\""));
        assertEquals("ON", MainActivity.Images());
        assertEquals("OFF", MainActivity.Testapp());
        assertEquals("http://127.0.0.1:8000/", MainActivity.Refere());

        ((EditText) activity.findViewById(R.id.et_search)).setText("sevda");
        activity.findViewById(R.id.bt_search).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity returns the intent the click started without actually launching
        // SearchFragment.
        assertEquals(SearchFragment.class.getName(), next.getComponent().getClassName());
        assertEquals("sevda", next.getStringExtra("link"));
    }
}
