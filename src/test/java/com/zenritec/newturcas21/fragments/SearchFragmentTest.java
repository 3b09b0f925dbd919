package com.zenritec.newturcas21.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenritec.newturcas21.R;
import com.zenritec.newturcas21.TestServer;
import com.zenritec.newturcas21.activity.ActivityPlay;
import com.zenritec.newturcas21.activity.MainActivity;
import com.zenritec.newturcas21.activity.PlayerTube;
import com.zenritec.newturcas21.domain.Serie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest extends TestServer {

    @Before
    public void runTasksAtOnce() {
        // AsyncTask work now runs on the calling thread, so list downloads finish inside the call
        // that starts them instead of waiting on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** MainActivity loads the list and searches for text; gives the intent it starts. */
    private static Intent search(String text) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Runs the work that create and resume posted to the main looper, so MainActivity is
        // settled before the box is filled and the button clicked.
        shadowOf(getMainLooper()).idle();
        ((EditText) main.findViewById(R.id.et_search)).setText(text);
        main.findViewById(R.id.bt_search).performClick();
        // This is null if the click started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    private static ActivityController<SearchFragment> results(Intent intent) {
        // setup() takes the screen through create, start, resume and visible, and the idle that
        // follows runs the work those steps posted.
        ActivityController<SearchFragment> controller = Robolectric.buildActivity(SearchFragment.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        SearchFragment activity = controller.get();
        // A RecyclerView places no child views until it is measured and laid out, so this exact
        // 480 by 800 pass makes findViewByPosition return real rows for positions 0 to 3, which
        // the tests read.
        activity.mRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        activity.mRecyclerView.layout(0, 0, 480, 800);
        return controller;
    }

    /** Touches the picture of the row at position, as a finger would, and gives what it starts. */
    private static Intent touch(SearchFragment activity, int position, boolean longPress) {
        // This is null for a row that has not been laid out, so results must run before touch.
        View row = activity.mRecyclerView.getLayoutManager().findViewByPosition(position);
        long t = SystemClock.uptimeMillis();
        // The point is 20 px from the left and 20 px below the row's top, inside the row's
        // upper-left corner.
        activity.mRecyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, row.getTop() + 20, 0));
        if (longPress) {
            // Moving the paused clock on by one second, longer than the long-press timeout, lets
            // the long press fire while the finger is still down.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The up event keeps down time t, so both events form one gesture.
        activity.mRecyclerView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, row.getTop() + 20, 0));
        // Runs the click or long-press handlers that the gesture posted.
        shadowOf(getMainLooper()).idle();
        // This is null when the gesture started nothing, as after a long press.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsOnlyTheMatchingEntries() {
        // Upper-case SEVDA still finds Kara Sevda, so matching ignores letter case.
        SearchFragment activity = results(search("SEVDA")).get();
        assertEquals(1, activity.mRecyclerView.getAdapter().getItemCount());
        View row = activity.mRecyclerView.getLayoutManager().findViewByPosition(0);
        assertEquals("Kara Sevda", text(row, R.id.tv_model));
        assertEquals("Drama, 2015", text(row, R.id.tv_info));
        // Drawing the row requests its picture, and the assertion expects TestServer.path to hold
        // that picture's path.
        assertEquals("/img/kara-sevda.png", TestServer.path);

        // An empty query matches every entry, four here, and each row shows the second line its
        // entry supplies.
        activity = results(search("")).get();
        assertEquals(4, activity.mRecyclerView.getAdapter().getItemCount());
        assertEquals("Fatmagül", text(activity.mRecyclerView.getLayoutManager().findViewByPosition(1), R.id.tv_model));
        assertEquals("Series Turcas", text(activity.mRecyclerView.getLayoutManager().findViewByPosition(3), R.id.tv_info));
    }

    @Test
    public void withImagesOffEveryEntryGetsTheFixedPicture() {
        Intent intent = search("");
        // Set after search so that only the SearchFragment being built sees images OFF, and every
        // photo is then the fixed picture URL.
        ReflectionHelpers.setStaticField(MainActivity.class, "images", "OFF");
        // The list is built at once; the cards, which would fetch the fixed picture, are not drawn.
        SearchFragment activity = Robolectric.buildActivity(SearchFragment.class, intent).setup().get();
        for (Serie serie : activity.mList) {
            assertEquals("https://fotos.subefotos.com/1efcc3324b58764191041164b5b2dc1co.png", serie.getPhoto());
        }
    }

    @Test
    public void eachTapOpensTheScreenOfItsLink() {
        SearchFragment activity = results(search("")).get();

        // Position 0 is a pastebin link, and it opens ServersFragment with the link, the name and
        // the picture as extras.
        Intent servers = touch(activity, 0, false);
        assertEquals(ServersFragment.class.getName(), servers.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8000/pastebin/kara-sevda.txt", servers.getStringExtra("links"));
        assertEquals("Kara Sevda", servers.getStringExtra("names"));
        assertEquals("http://127.0.0.1:8000/img/kara-sevda.png", servers.getStringExtra("images"));

        // Position 1 carries a bare video id and opens PlayerTube, which loads the embed URL for
        // that id in a WebView with JavaScript on.
        Intent tube = touch(activity, 1, false);
        assertEquals(PlayerTube.class.getName(), tube.getComponent().getClassName());
        assertEquals("Xy7Kq2ZpLm4", tube.getStringExtra("Value"));
        PlayerTube player = Robolectric.buildActivity(PlayerTube.class, tube).setup().get();
        // PlayerTube's WebView is the first child of the content view.
        WebView web = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/Xy7Kq2ZpLm4", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // A direct mp4 link opens ActivityPlay, with the same URL in both links and video.
        Intent play = touch(activity, 2, false);
        assertEquals(ActivityPlay.class.getName(), play.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8000/video/ezel-1.mp4", play.getStringExtra("links"));
        assertEquals("http://127.0.0.1:8000/video/ezel-1.mp4", play.getStringExtra("video"));
        assertEquals("Ezel", play.getStringExtra("titles"));

        // Position 3 is also a pastebin link and goes to ServersFragment.
        assertEquals(ServersFragment.class.getName(), touch(activity, 3, false).getComponent().getClassName());
    }

    @Test
    public void inTestModeATapShowsTheRawEntry() {
        Intent intent = search("ezel");
        // Set after search and before results, so the value is in place when the screen is built
        // and its row tapped.
        ReflectionHelpers.setStaticField(MainActivity.class, "testapp", "ON");
        SearchFragment activity = results(intent).get();
        Intent details = touch(activity, 0, false);
        assertEquals(DetailsFragment.class.getName(), details.getComponent().getClassName());
        DetailsFragment screen = Robolectric.buildActivity(DetailsFragment.class, details).setup().get();
        // DetailsFragment shows the entry's raw markup as cut from the data, leading space
        // included.
        assertEquals(" <a href=\"http://127.0.0.1:8000/video/ezel-1.mp4\" title=\"Ezel\" info=\"Suspenso, 2009\">"
                + "<img src=\"http://127.0.0.1:8000/img/ezel.png\"></a>", screen.tvData.getText().toString());
    }

    @Test
    public void aLongPressShowsItsPositionAndOpensNothing() {
        SearchFragment activity = results(search("")).get();
        // A long press opens nothing, so touch returns null, and the toast names the pressed
        // position, 2.
        assertNull(touch(activity, 2, true));
        assertEquals("onLongPressClickListener(): 2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void entriesWithoutTitleOrLinkAreSkippedAndOnesWithoutPictureGetTheFixedOne() {
        Intent intent = search("");
        // Replaces the data with three entries split by seri.-: A has no title, B has no link, and
        // C has both but no picture.
        ReflectionHelpers.setStaticField(MainActivity.class, "data", "<ul>seri.-<a href=\"http://h/a.mp4\">A</a>"
                + "seri.-<a title=\"B\">B</a>seri.-<a href=\"http://h/c.mp4\" title=\"C\">C</a>");
        // create() alone is enough here, since the list is built before any card is drawn.
        SearchFragment activity = Robolectric.buildActivity(SearchFragment.class, intent).create().get();
        // Only C is kept, and its missing picture becomes the fixed URL.
        assertEquals(1, activity.mList.size());
        assertEquals("C", activity.mList.get(0).getModel());
        assertEquals("https://fotos.subefotos.com/1efcc3324b58764191041164b5b2dc1co.png", activity.mList.get(0).getPhoto());
    }

    private static void pullToRefresh(SearchFragment activity) {
        activity.mSwipeRefreshLayout.setRefreshing(true);
        // SwipeRefreshLayout has no getter for its listener, so the private mListener field is
        // read and onRefresh is called as a swipe would call it.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(activity.mSwipeRefreshLayout, "mListener");
        listener.onRefresh();
        // The listener itself must have turned the spinner off.
        assertTrue(!activity.mSwipeRefreshLayout.isRefreshing());
    }

    @Test
    public void pullToRefreshStopsTheSpinnerBeforeAndAfterTheListIsIn() {
        Intent intent = search("");
        // As on first launch: no list has been shown yet, and this one's task has not handed it on.
        ReflectionHelpers.setStaticField(SearchFragment.class, "adapter", null);
        // First pass: the screen is only created and there is no adapter yet.
        pullToRefresh(Robolectric.buildActivity(SearchFragment.class, intent).create().get());
        // Second pass: the list is fully shown.
        pullToRefresh(results(intent).get());
    }

    @Test
    public void fabButtonsShareRateAndListTheApps() {
        SearchFragment activity = results(search("")).get();
        activity.findViewById(R.id.fab1).performClick();
        // fab1 starts a chooser, whose EXTRA_INTENT holds the send intent with the app's store
        // page as text.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.zenritec.newturcas21", share.getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.fab2).performClick();
        // fab2 opens the app's page through a market: URI, and fab3 opens a publisher search the
        // same way.
        assertEquals("market://details?id=com.zenritec.newturcas21", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.fab3).performClick();
        assertEquals("market://search?q=pub:Sample+Studio", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theListGoesIntoTheSavedState() {
        Bundle state = new Bundle();
        // Runs the screen's onSaveInstanceState into the bundle, with the query a matching two
        // entries.
        results(search("a")).saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        // A round trip through a Parcel makes each Serie go through its Parcelable code instead of
        // handing back the same objects.
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Serie's class loader is needed for the bundle to rebuild Serie objects.
        Bundle restored = parcel.readBundle(Serie.class.getClassLoader());
        Serie first = restored.<Serie>getParcelableArrayList("mList").get(0);
        assertEquals(2, restored.getParcelableArrayList("mList").size());
        assertEquals("Kara Sevda", first.getModel());
        // The pastebin link is kept in description, and tel must come through the round trip
        // unchanged as well.
        assertEquals("http://127.0.0.1:8000/pastebin/kara-sevda.txt", first.getDescription());
        assertEquals("33221155", first.getTel());
    }
}
