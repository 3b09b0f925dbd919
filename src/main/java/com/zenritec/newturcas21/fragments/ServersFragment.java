/*
 * Shows the servers of one series. It takes the title and picture from the intent, downloads the
 * text at the links extra, cuts it into one chunk per server and pulls the title, href, referer
 * and subtitle attributes out of each chunk with regexes. The four lists are filled in the
 * background and indexed in parallel, so position i in each belongs to the same server. The list
 * view gets its adapter only in onPostExecute, after parsing ends. A tap opens ActivityPlay2 when
 * the link contains netu and ActivityPlay otherwise, passing the link and any referer or subtitle
 * as extras.
 */
package com.zenritec.newturcas21.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenritec.newturcas21.R;
import com.zenritec.newturcas21.activity.ActivityPlay;
import com.zenritec.newturcas21.activity.ActivityPlay2;
import com.zenritec.newturcas21.activity.Connect;
import com.zenritec.newturcas21.adapters.SerieAdapter;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lists the servers of one series, read from its pastebin page "links"; a tap opens ActivityPlay,
 * or ActivityPlay2 for a netu server.
 */
public class ServersFragment extends AppCompatActivity {

	/**
	 * The lazy (.+?) stops at the first closing quote, so for href="a" x="b" group 1 is a.
	 */
	private static final Pattern hrefP = Pattern.compile("href=\"(.+?)\"");
	private static final Pattern titleP = Pattern.compile("title=\"(.+?)\"");
	private static final Pattern refererP = Pattern.compile("referer=\"(.+?)\"");
	private static final Pattern subtitleP = Pattern.compile("subtitle=\"(.+?)\"");

	protected ListView lvServers;
	/**
	 * All four lists keep the same length, because each chunk is added to all of them or to none.
	 */
	private ArrayList<String> listnames = new ArrayList<>();
	private ArrayList<String> listlinks = new ArrayList<>();
	private ArrayList<String> listreferers = new ArrayList<>();
	private ArrayList<String> listsubtitles = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_servers);
		setTitle(getIntent().getStringExtra("names"));
		SerieAdapter.loadImage(findViewById(R.id.iv_image), getIntent().getStringExtra("images"));
		lvServers = findViewById(R.id.lv_servers);
		lvServers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String href = listlinks.get(position);
				Intent go = new Intent(ServersFragment.this, href.contains("netu") ? ActivityPlay2.class : ActivityPlay.class);
				go.putExtra("links", href);
				go.putExtra("titles", listnames.get(position));
				go.putExtra("video", href);
				// find returns null for a chunk with no referer or subtitle attribute, and the
				// extra is then left out.
				if (listreferers.get(position) != null) {
					go.putExtra("referer", listreferers.get(position));
				}
				if (listsubtitles.get(position) != null) {
					go.putExtra("subtitle", listsubtitles.get(position));
				}
				startActivity(go);
			}
		});

		final String links = getIntent().getStringExtra("links");
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					// Each server starts after a "serv.-" marker; the first chunk is skipped
					String[] servers = Connect.readInputStream(Connect.Get(links)).split("serv[.]-");
					// For "head serv.-A serv.-B", split gives ["head ", "A ", "B"], so the loop
					// starts at 1 to skip the text before the first marker.
					for (int i = 1; i < servers.length; i++) {
						Matcher titleMatcher = titleP.matcher(servers[i]);
						Matcher hrefMatcher = hrefP.matcher(servers[i]);
						// A chunk missing either a title or an href is dropped entirely.
						if (titleMatcher.find() && hrefMatcher.find()) {
							// Html.fromHtml turns entities such as &amp; in the title into plain
							// characters.
							listnames.add(Html.fromHtml(titleMatcher.group(1)).toString());
							listlinks.add(hrefMatcher.group(1));
							listreferers.add(find(refererP, servers[i]));
							listsubtitles.add(find(subtitleP, servers[i]));
						}
					}
				} catch (Exception e) {
					// A failed download adds nothing, and a failure partway through the loop keeps
					// the servers read so far; onPostExecute still runs and shows whatever was
					// added.
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				lvServers.setAdapter(new ArrayAdapter<>(ServersFragment.this, android.R.layout.simple_list_item_1, listnames));
			}
		}.execute();
	}

	/**
	 * Returns group 1 of the first match in text, or null when the pattern does not occur.
	 */
	private static String find(Pattern pattern, String text) {
		Matcher matcher = pattern.matcher(text);
		return matcher.find() ? matcher.group(1) : null;
	}
}
