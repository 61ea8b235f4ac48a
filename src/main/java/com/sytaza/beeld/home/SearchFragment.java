/*
 * Search screen that queries the Unsplash photo search, shows hits in a two-column staggered grid
 * and keeps past queries in the tTags table, most searched first. A query enters through
 * runSearch, from SearchQueryListener or a tapped tag. runSearch bumps the tag's count, clears the
 * old results and starts a JsonObjectTask whose answer arrives in onSearchResponse.
 * ResultsScrollListener fetches later pages into the same callback, with canLoadMore blocking
 * overlapping requests. Searches and result taps also count toward an interstitial ad through
 * maybeShowAd and AdRefreshTask, which share static counters.
 */
package com.sytaza.beeld.home;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.sytaza.beeld.R;
import com.sytaza.beeld.activity.ImageDetailActivity;
import com.sytaza.beeld.adapter.StaggeredAdapter;
import com.sytaza.beeld.adapter.StaggeredClickListener;
import com.sytaza.beeld.adapter.TagAdapter;
import com.sytaza.beeld.adapter.TagClickListener;
import com.sytaza.beeld.callback.JsonObjectCallback;
import com.sytaza.beeld.model.Favorite;
import com.sytaza.beeld.model.RecentTag;
import com.sytaza.beeld.utility.BeeldDatabaseHelper;
import com.sytaza.beeld.utility.JsonObjectTask;
import com.sytaza.beeld.utility.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

	public class SearchFragment extends android.support.v4.app.Fragment
	implements  StaggeredClickListener, TagClickListener, JsonObjectCallback {
		private RecyclerView resultsRecyclerView;
		private TextView noDataText;
		private View noDataView;
		private StaggeredAdapter resultAdapter;
		JsonObjectCallback searchCallback;
		private JSONArray resultsJson;
		/**
		 * Holds the list Favorite.appendItems returns; runSearch clears it and calls
		 * Favorite.clearItems before a new query.
		 */
		ArrayList searchResults;
		int totalPages = 0;
		private int totalResults = 0;
		StaggeredGridLayoutManager gridLayoutManager;
		int firstVisibleItem, lastVisibleItem;
		/**
		 * Number of the last requested page, starting at 1; runSearch resets it and
		 * ResultsScrollListener raises it.
		 */
		int currentPage = 1;
		String searchQuery = "";
		/**
		 * Cleared by ResultsScrollListener when a page request starts and set again at the end of
		 * onSearchResponse.
		 */
		boolean canLoadMore = true;
		private BeeldDatabaseHelper tagDatabase;
		private RecyclerView tagRecyclerView;
		private TagAdapter tagAdapter;
		ArrayList recentTags;
		private TagClickListener tagClickListener;
		private View tagContainer;
		/**
		 * Static, so every instance shares it; p() redraws this row.
		 */
		private static int lastClickedPosition = 0;
		/**
		 * Written by ResultsScrollListener from span 0 and added to firstVisibleItem in its fetch
		 * test.
		 */
		int firstSpanPosition;
		InterstitialAd interstitialAd;
		Random random;
		/**
		 * Ad pacing state shared with AdRefreshTask: adCounter counts maybeShowAd calls, and
		 * nextAdThreshold is drawn from minAdInterval up to maxAdInterval - 1.
		 */
		static int adCounter = 0, nextAdThreshold = 0, minAdInterval = 3, maxAdInterval = 9;


		/**
		 * Inflates the layout and wires the no-data panel, the tag list, the two-span grid with
		 * its paging scroll listener, and the interstitial ad. It then draws an ad threshold and
		 * loads the saved tags. maybeShowAd and AdRefreshTask use the ad and Random created here,
		 * so this must run before them.
		 */
		@Override
		public final View a(LayoutInflater inflater, ViewGroup container) {

			View rootView = inflater.inflate(R.layout.fragment_search, container, false);
			// Both listeners point back at this fragment, so JsonObjectTask results land in
			// onSearchResponse and tag taps in onTagClick.
			searchCallback = this;
			tagClickListener = this;
			tagDatabase     = new BeeldDatabaseHelper(f());

			//No data view to show anything when search result is empty or server issues
			noDataView = rootView.findViewById(R.id.view_no_data);
			// Shown at start because there are no results before the first search.
			noDataView.setVisibility(View.VISIBLE);
			noDataText = (TextView) rootView.findViewById(R.id.no_data_content);
			tagContainer = rootView.findViewById(R.id.no_data_tag_container);
			tagRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_tag);
			tagRecyclerView.setLayoutManager(new LinearLayoutManager(f()));
			//Recycler view on which search results will be showed
			resultsRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_beeld_search);
			gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
			gridLayoutManager.g();//To Prevent shuffling of cards
			resultsRecyclerView.setLayoutManager(gridLayoutManager);
			//Attach scroll listener to load more results on scroll
			resultsRecyclerView.a(new ResultsScrollListener(this));

			MobileAds.initialize(f(), "YOUR_ADMOB_AD_UNIT_ID");
			interstitialAd = new InterstitialAd(f());
			interstitialAd.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
			interstitialAd.setAdListener(new AdLoadListener(this));
			random = new Random();
			// With min 3 and max 9 this gives 3 to 8; it runs on each view creation and overwrites
			// the shared static threshold.
			nextAdThreshold = random.nextInt(maxAdInterval - minAdInterval) + minAdInterval;
			refreshTagList();
			return rootView;
		}

		/**
		 * Counts the tap toward the ad before opening ImageDetailActivity with the tapped
		 * Favorite; the position is stored so p() can redraw that row.
		 */
		@Override
		public final void onItemClick(int position) {
			maybeShowAd();
			SearchFragment.lastClickedPosition = position;
			Favorite data = (Favorite) searchResults.get(position);

			if (data != null) {
				Intent i = new Intent(g(), ImageDetailActivity.class);
				i.putExtra("EXTRA_OBJ", data);
				a(i);
			}
		}

		@Override
		public final void a(Bundle savedInstanceState) {

			super.a(savedInstanceState);
			a(true);
		}
		/**
		 * Inflates a search menu
		 * */
		@Override
		public final void a(Menu menu, MenuInflater inflater) {

			// The menu is inflated before the base call; the SearchView is then bound to the
			// searchable info for g()'s component name.
			inflater.inflate(R.menu.search_menu, menu);
			super.a(menu, inflater);
			// Associate searchable configuration with the SearchView
			SearchManager searchManager = (SearchManager) g().getSystemService(g().SEARCH_SERVICE);
			SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
			searchView.setSearchableInfo(searchManager.getSearchableInfo(g().getComponentName()));
			// SearchQueryListener runs the search, then empties and collapses this view.
			searchView.setOnQueryTextListener(new SearchQueryListener(this, searchView));
		}


		/**
		 * Handles every page, the first and later ones. A null response shows the server message.
		 * An empty results array shows the no-result message with the query. Otherwise the items
		 * go through Favorite.fromJson and appendItems: an existing list only refreshes the
		 * adapter, and a first page builds a new StaggeredAdapter and shows the grid. The loader
		 * is dismissed and canLoadMore set on every path, including a JSONException.
		 */
		@Override
		public final void onSearchResponse(JSONObject response) {
			resultsJson = new JSONArray();
			if (response != null) {
				try {
					totalResults = response.getInt("total");
					// total_pages is the limit ResultsScrollListener checks before fetching
					// another page.
					totalPages = response.getInt("total_pages");
					resultsJson = response.getJSONArray("results");

					if (resultsJson != null && resultsJson.length() > 0) {

						// A non-empty list means this is a later page, so the existing adapter is
						// only told to refresh.
						if (searchResults != null && searchResults.size() > 0) {

							ArrayList results = Favorite.fromJson(resultsJson);
							if (!results.isEmpty()) {
								searchResults = Favorite.appendItems(results);
							}

							resultAdapter.notifier.notifyChanged();

						} else {
							ArrayList results = Favorite.fromJson(resultsJson);
							if (!results.isEmpty()) {
								searchResults = Favorite.appendItems(results);
								if (!searchResults.isEmpty()) {
									noDataView.setVisibility(View.INVISIBLE);
									resultAdapter = new StaggeredAdapter(f(), searchResults);
									resultAdapter.clickListener = this;
									resultsRecyclerView.setAdapter(resultAdapter);
									resultsRecyclerView.setVisibility(View.VISIBLE);

								}

							}
						}
					} else {
						resultsRecyclerView.setVisibility(View.INVISIBLE);
						noDataView.setVisibility(View.VISIBLE);
						noDataText.setText(String.format(g().getResources().
										getString(R.string.txt_no_result), searchQuery));
						// Reloads the tags so the panel includes the query runSearch just counted.
						refreshTagList();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				resultsRecyclerView.setVisibility(View.INVISIBLE);
				noDataView.setVisibility(View.VISIBLE);
				noDataText.setText(R.string.txt_no_searver_down);
				refreshTagList();
			}
			Utils.dismissLoader();
			canLoadMore = true;
		}

		/**
		 * Entry point for every new query. A non-null query is counted in tTags. Paging then
		 * resets to page 1, and old results are cleared from the adapter, the list and Favorite's
		 * store. A request is sent only for a non-empty query while online; offline shows the
		 * no-internet panel. An empty query is still counted but sends nothing.
		 */
		void runSearch(String query) {
			if (query != null) {
				// Store the tag or raise its search count
				SQLiteDatabase database = tagDatabase.getWritableDatabase();
				Cursor cursor = database.rawQuery("SELECT tag_searched FROM tTags WHERE tag_name=?",
						new String[]{query});
				// Example: an existing row with tag_searched 4 becomes 5, and a new query is
				// inserted with 1. If several rows share the name, the last one read sets the
				// count and all of them are updated.
				if (cursor.getCount() > 0) {
					int searchCount;
					if (cursor.moveToFirst()) {
						do {
							searchCount = cursor.getInt(0);
						} while (cursor.moveToNext());
					} else {
						searchCount = 1;
					}
					cursor.close();
					ContentValues values = new ContentValues();
					searchCount++;
					values.put("tag_searched", searchCount);
					database.update("tTags", values, "tag_name=?", new String[]{query});
				} else {
					cursor.close();
					ContentValues values = new ContentValues();
					values.put("tag_name", query);
					values.put("tag_searched", 1);
					database.insert("tTags", null, values);
				}
				database.close();
			}
			// With totalPages at 0, ResultsScrollListener fetches no further page until this
			// query's first response sets it.
			totalResults = totalPages = 0;
			currentPage = 1;
			searchQuery = query;

			if (resultAdapter != null && resultAdapter.images.size() > 0) {
				resultAdapter.images.clear();
				resultAdapter.notifier.notifyChanged();
			}
			if (searchResults != null && !searchResults.isEmpty()) {
				searchResults.clear();
			}
			Favorite.clearItems();
			if (query != null && query.length() > 0) {
				if (Utils.isNetworkConnected(f())) {
					// Each sent search counts toward the ad, just as a result tap does.
					maybeShowAd();
					Utils.showLoader(f(), null);
					String searchUrl;
					try {
						searchUrl = "https://api.unsplash.com/search/photos?query=" + URLEncoder.encode(searchQuery, "UTF-8")
								+ "&client_id=YOUR_UNSPLASH_CLIENT_ID&page=" + currentPage
								+ "&per_page=30";
					} catch (UnsupportedEncodingException e) {
						searchUrl = "https://api.unsplash.com/search/photos?query=" + searchQuery
								+ "&client_id=YOUR_UNSPLASH_CLIENT_ID&page=" + currentPage
								+ "&per_page=30";
						e.printStackTrace();
					}
					new JsonObjectTask(searchCallback).execute(new String[]{searchUrl});
				}else {
					resultsRecyclerView.setVisibility(View.INVISIBLE);
					noDataView.setVisibility(View.VISIBLE);
					noDataText.setText(R.string.txt_no_intenet);
					refreshTagList();
				}
			}
		}

		/**
		 * Rebuilds the tag panel from tTags, highest tag_searched first. Columns are read by
		 * index, so column 0 must be the name and column 1 the count. With no rows, the container
		 * gets zero size and is hidden, so it takes no space.
		 */
		private void refreshTagList() {
			if (recentTags != null && !recentTags.isEmpty()) {
				recentTags.clear();
			}
			// Load saved tags, most searched first
			ArrayList tagList = new ArrayList<>();
			SQLiteDatabase database = tagDatabase.getWritableDatabase();
			Cursor cursor = database.rawQuery("SELECT * FROM tTags ORDER BY tag_searched DESC", null);
			if (cursor.moveToFirst()) {
				do {
					RecentTag tag = new RecentTag();
					tag.tagName = cursor.getString(0);
					tag.searchCount = cursor.getInt(1);
					tagList.add(tag);
				} while (cursor.moveToNext());
			}
			cursor.close();
			database.close();
			recentTags = tagList;

			if (this.tagAdapter != null) {
				if (tagAdapter.tags != null && tagAdapter.tags.size() > 0) {
					tagAdapter.tags.clear();
					tagAdapter.notifier.notifyChanged();
				}
			}
			if (recentTags.size() > 0) {
				tagAdapter = new TagAdapter(f(), recentTags);
				tagAdapter.clickListener = tagClickListener;
				tagRecyclerView.setHasFixedSize(false);
				tagRecyclerView.setAdapter(tagAdapter);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tagContainer.setLayoutParams(layoutParams);
				tagContainer.setVisibility(View.VISIBLE);
			} else {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						0, 0);
				tagContainer.setLayoutParams(layoutParams);
				tagContainer.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * Runs the tapped tag as a new search, which also raises its count in tTags.
		 */
		@Override
		public final void onTagClick(int position) {
			if (recentTags != null && !recentTags.isEmpty()) {
				RecentTag recentTag = (RecentTag)  recentTags.get(position);
				if (recentTag != null) {
					searchQuery = recentTag.tagName;
					runSearch(searchQuery);
				}
			}
		}

		/**
		 * After the base call, redraws only the row last opened through onItemClick and leaves the
		 * rest of the grid as it is.
		 */
		@Override
		public final void p() {
			super.p();
			if (resultAdapter != null) {
				resultAdapter.notifyItemChanged(lastClickedPosition);
			}
		}

		/**
		 * Called on each search and result tap. The ad starts loading two steps before the
		 * threshold: with a threshold of 5, count 3 loads it, and from count 5 on each call posts
		 * AdRefreshTask 500 ms later to decide whether to show it. With a threshold of 3, loading
		 * starts at count 1.
		 */
		private void maybeShowAd() {
			adCounter ++;
			if (adCounter == nextAdThreshold - 2) {
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitialAd.loadAd(adRequest);
			}
			if (adCounter >= nextAdThreshold) {
				new Handler().postDelayed(new AdRefreshTask(this), 500);
			}
		}
	}
