/*
 * Shows a searchable list of series entries parsed from the shared text in MainActivity.getData(),
 * keeping only entries whose title contains the search text passed in the starting intent. On
 * creation it sets up the list, swipe refresh and an interstitial ad, then splits and regex-parses
 * the data off the UI thread and attaches a SerieAdapter in onPostExecute. Taps travel from
 * RecyclerViewTouchListener to onClickListener, which picks the next screen from the entry's
 * stored link and then shows the interstitial. mList is written by the background task and read by
 * the click handler, so item taps only index into it once the adapter has been set.
 */
package com.zenritec.newturcas21.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenritec.newturcas21.R;
import com.zenritec.newturcas21.activity.ActivityPlay;
import com.zenritec.newturcas21.activity.MainActivity;
import com.zenritec.newturcas21.activity.PlayerTube;
import com.zenritec.newturcas21.adapters.SerieAdapter;
import com.zenritec.newturcas21.domain.Serie;
import com.zenritec.newturcas21.interfaces.RecyclerViewOnClickListenerHack;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class SearchFragment extends FragmentActivity implements RecyclerViewOnClickListenerHack, View.OnClickListener {

	String link;
	JSONArray jsonArray;
	String listlink;

	String linke, named, encodeima;
	private InterstitialAd interstitial;
	private ArrayList<String> listnames, listlinks, listinfo, listimages, listid, listartist;

	protected RecyclerView mRecyclerView;
	/**
	 * Static, so it is shared across instances; it stays null until the first background parse
	 * finishes, which is why the refresh listener checks it.
	 */
	static SerieAdapter adapter;
	/**
	 * Adapter positions index straight into this list, so its order is the order of matching
	 * chunks in the data.
	 */
	protected List<Serie> mList;
	protected static final String ARG_POSITION = "position";
	protected SwipeRefreshLayout mSwipeRefreshLayout;
	protected int posi;
	LinearLayoutManager llm;
	String image, infos, nav, linken, linked;

	String str4;
	String namec;
	/**
	 * Each pattern lazily captures one double-quoted attribute value, and find() returns its first
	 * occurrence in a chunk.
	 */
	private static final Pattern hrefP = Pattern.compile("href=\"(.+?)\"");
	private static final Pattern titleP = Pattern.compile("title=\"(.+?)\"");
	private static final Pattern infoP = Pattern.compile("info=\"(.+?)\"");
	private static final Pattern imageP = Pattern.compile("src=\"(.+?)\"");
	private static final int MINUTES_IN_AN_HOUR = 60;
	private static final int SECONDS_IN_A_MINUTE = 60;
	int num;
	String srt, srt1;
	int cont = -1;
	String[] series = null;
	int cont1 = -1;
	int token = 0;
	int navpag = 0;
	String[] series1 = null;
	String[] pages = null;
	protected static final String TAG = "LOG";
	String infox;
	String namex;
	String linkex;
	String imagex;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_car);
        mRecyclerView = findViewById(R.id.rv_list);
        mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		// Reports taps and long presses on rows back to this activity through the
		// RecyclerViewOnClickListenerHack callbacks.
		mRecyclerView.addOnItemTouchListener(new RecyclerViewTouchListener(this, mRecyclerView, this));
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);

        mSwipeRefreshLayout = findViewById(R.id.srl_swipe);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() { if (adapter != null) adapter.notifyDataSetChanged(); mSwipeRefreshLayout.setRefreshing(false); }
        });
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(R.string.ad_dev));
    	// The ad is requested up front so one is ready by the first tap, and onAdClosed requests a
    	// fresh one so later taps can show another.
    	interstitial.loadAd(new AdRequest.Builder().build());
    	interstitial.setAdListener(new AdListener() {
    		public void onAdClosed() {interstitial.loadAd(new AdRequest.Builder().build());}
        });

		new AsyncTask<String[], Long, Long>() {
	        @Override
			protected void onPreExecute(){}

	        @Override
	        protected Long doInBackground(String[]...params) {
				mList = new ArrayList<>();
	    		// The search text must be present in the intent, because it is upper-cased for
	    		// every chunk that has a title and an href.
	    		link = getIntent().getStringExtra("link");

				// Each entry of the data starts after a "seri.-" marker; the first chunk is skipped
        		series = MainActivity.getData().split("seri[.]-");
				cont = series.length;

				// For data "x seri.-A seri.-B" the split gives three chunks and the loop handles
				// only i = 1 and 2.
				for(int i=1; i<cont;i++){
    				Matcher titleMatcher = titleP.matcher(series[i]);
    				Matcher hrefMatcher = hrefP.matcher(series[i]);
					Matcher imageMatcher = imageP.matcher(series[i]);
					Matcher infoMatcher = infoP.matcher(series[i]);
					// A chunk that lacks a title or an href is skipped.
					if(!titleMatcher.find() || !hrefMatcher.find()){
						continue;
					}
					if(infoMatcher.find()){
						infox = infoMatcher.group(1);
					}else{
						infox = "Series Turcas";
					}
					// fromHtml decodes entities, so a title of "Amor &amp; Odio" is stored as
					// "Amor & Odio".
					namex = Html.fromHtml(titleMatcher.group(1)).toString();
					linkex = hrefMatcher.group(1);
					// The image URL is read from the chunk only when images are switched "ON" and
					// the chunk has one; otherwise the entry gets the same fixed picture.
					if(MainActivity.Images().equals("ON") && imageMatcher.find()){
						imagex = Html.fromHtml(imageMatcher.group(1)).toString();
					}else{
						imagex = "https://fotos.subefotos.com/1efcc3324b58764191041164b5b2dc1co.png";
					}
					// The match ignores case and is a substring test, so a search for "amor" keeps
					// "Amor & Odio"; an empty search keeps every parsed entry.
					if(namex.toUpperCase().contains(link.toUpperCase())){
						Serie s = new Serie(namex,infox,imagex);
						// The href is kept in the description because onClickListener decides the
						// next screen from it.
						s.setDescription(linkex);
						s.setCategory(1);
						// In test mode the whole raw chunk is kept so DetailsFragment can show it;
						// otherwise a fixed value is stored.
						if(MainActivity.Testapp().equals("ON")){
							s.setTel(series[i]);
						}else{
							s.setTel("33221155");
						}
						mList.add(s);
					}
				}
    			return null;
    		}

	        @Override
	        public void onProgressUpdate(Long...progress) {}

	        @Override
	        protected void onPostExecute(Long result){
	            // Runs on the UI thread, after mList is fully built, so the adapter sees the
	            // finished list.
	            adapter = new SerieAdapter(SearchFragment.this, mList);
	        	mRecyclerView.setAdapter(adapter);
	        }
	    }.execute();
	}

	/**
	 * Test mode always opens the details screen. Otherwise the checks run in order: a paste-site
	 * link opens ServersFragment, then a "watch?v=" link opens PlayerTube, then ".mp4" opens
	 * ActivityPlay. A link matching none opens nothing, but the ad is still shown.
	 */
	public void onClickListener(View view, int position) {
		linke = mList.get(position).getDescription();
		named = mList.get(position).getModel();
		if(MainActivity.Testapp().equals("ON")){
			Intent go=new Intent(this, DetailsFragment.class);
			go.putExtra("Data", mList.get(position).getTel());
			startActivity(go);
		}else{
			if(linke.contains("pastebin") || linke.contains("pastiebin")) {
				Intent gox = new Intent(this, ServersFragment.class);
				gox.putExtra("links", linke);
				gox.putExtra("names", named);
				gox.putExtra("images", mList.get(position).getPhoto());
				startActivity(gox);
			}else if(linke.contains("watch?v=")){
				Intent gox = new Intent(this, PlayerTube.class);
				// Only the text after the first "watch?v=" is passed, so "...watch?v=abc123" sends
				// "abc123", and any trailing parameters stay attached.
				gox.putExtra("Value", linke.split("watch[?]v=")[1]);
				startActivity(gox);
			}else if(linke.contains(".mp4")){
				Intent gox = new Intent(this, ActivityPlay.class);
				gox.putExtra("links", linke);
				gox.putExtra("titles", named);
				gox.putExtra("video", linke);
				startActivity(gox);
			}
		}
		interstitial.show();
	}

	public void onLongPressClickListener(View view, int position) {
		// Long presses only show a toast with the row position.
		Toast.makeText(this, "onLongPressClickListener(): " + position, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Turns raw touches on the list into item taps and long presses through a GestureDetector,
	 * then passes the row view and its adapter position to the callback.
	 */
	public static class RecyclerViewTouchListener implements RecyclerView.OnItemTouchListener {
		private Context mContext;
		private GestureDetector mGestureDetector;
		private RecyclerViewOnClickListenerHack mRecyclerViewOnClickListenerHack;

		public RecyclerViewTouchListener(Context c, final RecyclerView rv, RecyclerViewOnClickListenerHack rvoclh) {
			mContext = c;
			mRecyclerViewOnClickListenerHack = rvoclh;
			mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
				public void onLongPress(MotionEvent e) {
					super.onLongPress(e);
					View cv = rv.findChildViewUnder(e.getX(), e.getY());
					if (cv != null && mRecyclerViewOnClickListenerHack != null) {
						mRecyclerViewOnClickListenerHack.onLongPressClickListener(cv, rv.getChildAdapterPosition(cv));
					}
				}

				public boolean onSingleTapUp(MotionEvent e) {
					View cv = rv.findChildViewUnder(e.getX(), e.getY());
					// The child's x inside its parent is compared with the tap's x, and the top of
					// its on-screen visible rect with the raw y. For example, with the child at x
					// 200, width 80, top 500 and height 80, a tap at x 230 and raw y 540 counts as
					// inside, so no item click is sent.
					boolean onFourthChild = false;
					// Taps inside the card's fourth child are left to that view and not passed on as item clicks
					if (cv instanceof CardView) {
						CardView card = (CardView) cv;
						// Precondition: a card row's first child must be a RelativeLayout with at
						// least four children, or this cast and getChildAt(3) fail.
						RelativeLayout cardLayout = (RelativeLayout) card.getChildAt(0);

						float ximg = cardLayout.getChildAt(3).getX();
						float widthimg = cardLayout.getChildAt(3).getWidth();
						float heightimg = cardLayout.getChildAt(3).getHeight();

						Rect offsetViewBounds = new Rect();
						cardLayout.getChildAt(3).getGlobalVisibleRect(offsetViewBounds);

						float topimg = offsetViewBounds.top;
						if (e.getX() >= ximg && e.getX() <= (ximg + widthimg) && e.getRawY() >= topimg && e.getRawY() <= (topimg + heightimg)) {
							onFourthChild = true;
						}
					}
					if (cv != null && mRecyclerViewOnClickListenerHack != null && !onFourthChild) {
						mRecyclerViewOnClickListenerHack.onClickListener(cv, rv.getChildAdapterPosition(cv));
					}
					// The tap is always reported as consumed, whether or not a row was found.
					return (true);
				}
			});
		}

		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
			// Returning false lets the RecyclerView keep scrolling and lets the row's own views
			// still get the touch, while the detector watches every event.
			mGestureDetector.onTouchEvent(e);
			return false;
		}

		@Override
		public void onTouchEvent(RecyclerView rv, MotionEvent e) {}

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean b) {}
	}

	@Override
	public void onClick(View view) {
		// Share sends the store link as plain text through a chooser, fab2 opens this app's store
		// page, and fab3 runs a publisher search.
		switch (view.getId()) {
			case R.id.fab1:
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.zenritec.newturcas21");
				startActivity(Intent.createChooser(sendIntent, "Share via"));
				break;
			case R.id.fab2:
				Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.zenritec.newturcas21"));
				startActivity(goToMarket);
				break;
			case R.id.fab3:
				Intent goToPublisher = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://search?q=pub:Sample+Studio"));
				startActivity(goToPublisher);
				break;
		}
	}

	public static class Fonts {
		/**
		 * These static typeface slots are shared by every instance, and they stay null until
		 * something assigns them.
		 */
		public static Typeface DEFAULT;
		public static Typeface SONY;
		public static Typeface ICS;
	}
	public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The cast holds because doInBackground assigns an ArrayList; before that task runs, mList
        // is null.
        savedInstanceState.putParcelableArrayList("mList", (ArrayList<Serie>)mList);

    }
}
