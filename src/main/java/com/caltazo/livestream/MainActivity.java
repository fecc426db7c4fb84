/*
 * Runs the main screen: it swaps fragments in main_container in response to drawer picks and
 * fragment callbacks, shows banner and interstitial ads, and fills a header with a featured match
 * scraped from a web page. The AdView listener decides whether the AdView or the StartApp Banner
 * stays visible. Channel, sport, category and event callbacks replace the container and add to the
 * back stack, so Back returns to the previous list. Leaving an EventInfoFragment with Back also
 * triggers an interstitial. getMatchOfTheDay parses the page in onRequestExecute and fills the
 * header views in onRequestEnd, and a click on the header details then opens that match's event
 * info.
 */
package com.caltazo.livestream;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.appnext.appnextsdk.Appnext;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caltazo.livestream.fragments.CategoriesFragment;
import com.caltazo.livestream.fragments.ChannelFragment;
import com.caltazo.livestream.fragments.ChannelsFragment;
import com.caltazo.livestream.fragments.DisclaimerFragment;
import com.caltazo.livestream.fragments.EventInfoFragment;
import com.caltazo.livestream.fragments.ReviewsFragment;
import com.caltazo.livestream.fragments.SportChannelsFragment;
import com.caltazo.livestream.fragments.SportLiveScoresFragment;
import com.caltazo.livestream.fragments.TimePickerFragment;
import com.caltazo.livestream.fragments.UpcomingEventsFragment;
import com.caltazo.livestream.fragments.UpcomingSportsFragment;
import com.caltazo.livestream.interfaces.AdCallback;
import com.caltazo.livestream.interfaces.ChannelCategoriesCallback;
import com.caltazo.livestream.interfaces.CountryChannelsCallback;
import com.caltazo.livestream.interfaces.DatePickerCallback;
import com.caltazo.livestream.interfaces.EventsInfoCallback;
import com.caltazo.livestream.interfaces.RequestListener;
import com.caltazo.livestream.interfaces.SportsCallback;
import com.caltazo.livestream.objects.Channel;
import com.caltazo.livestream.objects.LiveScoreDate;
import com.caltazo.livestream.objects.LiveScoreMatch;
import com.caltazo.livestream.utils.FragmentUtils;
import com.caltazo.livestream.utils.MyUtils;
import com.caltazo.livestream.utils.NetworkUtils;
import com.caltazo.livestream.utils.Urls;
import com.startapp.android.publish.banner.Banner;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The implemented callback interfaces are the entry points for the navigation and ad display
 * methods below.
 */
public class MainActivity extends DrawerActivity implements CountryChannelsCallback, DatePickerCallback, SportsCallback, EventsInfoCallback,
		ChannelCategoriesCallback, AdCallback {

	/**
	 * Shared by the header click, onBackPressed and showAppnextIntersetial; while its bubble is
	 * visible, Back only hides the bubble.
	 */
	Appnext appnext;
	private TextView mTimeZoneView;
	/**
	 * Reloaded after every close, so a new ad can be ready for the next Back from event info.
	 */
	private InterstitialAd mIntersetial;
	/**
	 * Made visible and faded in only after a match has been parsed; until then it has no click
	 * listener from this class.
	 */
	private View mMatchDetailsView;
	private ImageView mHeaderView;
	private Banner mStartAppBanner;
	private AdView mAdView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This class never calls setContentView, so the views looked up below are expected to
		// exist once super.onCreate returns.
		super.onCreate(savedInstanceState);

		mStartAppBanner = (Banner) findViewById(R.id.startAppBanner);
		mAdView = (AdView) findViewById(R.id.banner);
		// On failure the StartApp banner replaces the AdView; on success
		// MyUtils.shouldShowAdmobBanner picks which one to show.
		mAdView.setAdListener(new AdListener() {

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				mAdView.setVisibility(View.GONE);
				mStartAppBanner.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();

				if (MyUtils.shouldShowAdmobBanner()) {
					mStartAppBanner.setVisibility(View.GONE);
					mAdView.setVisibility(View.VISIBLE);
				} else {
					mStartAppBanner.setVisibility(View.VISIBLE);
				}
			}

		});
		// The first load is requested after the listener is set, so its result reaches the
		// listener above.
		refreshBanner();
		mIntersetial = new InterstitialAd(this);
		mIntersetial.setAdUnitId(getString(R.string.admob_intersetial));

		mIntersetial.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// Requests a fresh interstitial once the shown one is dismissed, because a shown
				// ad cannot be shown again.
				refreshIntersetial();
			}
		});
		refreshIntersetial();

		appnext = new Appnext(this);
		appnext.setAppID(getString(R.string.appnext_id));
		mHeaderView = (ImageView) findViewById(R.id.header_image);
		mMatchDetailsView = findViewById(R.id.match_details);
		mTimeZoneView = (TextView) findViewById(R.id.timezone);
		// Tapping the header image opens the Appnext bubble.
		mHeaderView.setOnClickListener(createHeaderClickListener());
		// Starts the asynchronous fetch; the header is filled later only if a match is found.
		getMatchOfTheDay();
		setDrawerItem(DrawerItem.TV_CHANNELS);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {

		// A visible bubble consumes the Back press, so no fragment is popped and no ad is shown.
		if (appnext.isBubbleVisible()) {
			appnext.hideBubble();
		} else {
			Fragment fragment = getSupportFragmentManager()
					.findFragmentById(R.id.main_container);
			// Ads appear only when the current fragment is EventInfoFragment;
			// MyUtils.shouldShowAdmob chooses the AdMob interstitial or the Appnext bubble.
			if (fragment instanceof EventInfoFragment) {
				if (MyUtils.shouldShowAdmob()) {
					showAdmobIntersetial();
				} else {
					showAppnextIntersetial();
				}
			}
			// Runs after any ad call, so the back stack is still popped even while an interstitial
			// opens.
			super.onBackPressed();
		}
	}

	@Override
	public void onDrawerItemClick(DrawerItem item) {
		// Any item without a case falls to default and leaves the screen unchanged.
		switch (item) {
		case UPCOMING_MATCHES:
			showFragment(UpcomingSportsFragment.newInstance());
			break;
		case LIVESCORES:
			showFragment(SportLiveScoresFragment.newInstance());
			break;
		case TV_CHANNELS:
			showFragment(ChannelsFragment.newInstance());
			break;
		case SPORT_CHANNELS:
			showFragment(CategoriesFragment.newInstance());
			break;
		case REVIEWS:
			showFragment(ReviewsFragment.newInstance());
			break;
		case DISCLAIMER:
			showFragment(DisclaimerFragment.newInstance());
			break;
		default:
			break;
		}
	}

	@Override
	public void onChannelClick(Channel channel) {
		// Replacing with addToBackStack(null) lets Back restore the channel list.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.main_container,
						ChannelFragment.newInstance(channel.getTitle(), channel.getUrl()))
				.addToBackStack(null).commit();

	}

	@Override
	public void showDatePickerDialog(DatePickerDialog.OnDateSetListener listener, LiveScoreDate date) {
		Log.d("testing", "Clicked: " + date.getFormattedDateForUrl());
		// Removes any picker already attached under the same tag before a new one is shown with
		// that tag.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(FragmentUtils.TAG_DATE_PICKER);
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().remove(fragment).commit();
		}
		TimePickerFragment.newInstance(listener, date).show(getSupportFragmentManager(), FragmentUtils.TAG_DATE_PICKER);
	}

	@Override
	public void onSportSelect(String title, String url) {
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.main_container, UpcomingEventsFragment.newInstance(title, url))
				.addToBackStack(null).commit();

	}

	@Override
	public void openEventInfo(String title, String url) {
		Log.d("testing", "openEventInfo main: " + url);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.main_container, EventInfoFragment.newInstance(title, url))
				.addToBackStack(null).commit();
	}

	@Override
	public void onCategoryClick(String title, String url) {
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.main_container, SportChannelsFragment.newInstance(title, url))
				.addToBackStack(null).commit();
	}
	
	/**
	 * The request returns null when the page has no match table; onRequestEnd then does nothing
	 * and the header keeps its current look.
	 */
	private void getMatchOfTheDay() {
		NetworkUtils.executeRequest(new RequestListener<LiveScoreMatch>() {

			@Override
			public void onRequestStart() {
			}

			@Override
			public LiveScoreMatch onRequestExecute() throws IOException {
				Document doc = Jsoup
						.connect(Urls.getLocalizedLiveBaseUrl())
						.userAgent(NetworkUtils.USER_AGENT)
						.timeout(NetworkUtils.TIMEOUT).get();
				LiveScoreMatch match = null;
				// The match block is the first table directly inside a cell with a white bgcolor.
				Element table = doc.select("td[bgcolor=#ffffff] > table").first();
				Element timezoneLink = doc.select("a[href*=timezone]").first();
				// Falls back to an empty string when no link with "timezone" in its href exists.
				String timezone = timezoneLink != null ? timezoneLink.text() : "";
				if (table != null) {
					Elements imgs = table.select("img");
					// The first and last images of the table are taken as the two flags, and the
					// first and last "a > b" elements as the two team names.
					String flag1 = imgs.first().attr("src");
					String flag2 = imgs.last().attr("src");
					Elements teamNames = table.select("a > b");
					Log.d("testing", "Main: " + teamNames.html());
					String team1 = teamNames.first().text();
					String team2 = teamNames.last().text();
					// The match date text comes from the first cell that spans three columns.
					String date = table.select("td[colspan=3]").first().text();
					Log.d("testing", "Teams:" + team1 + " | " + team2);
					// Stays empty unless the table holds an h2, which is read as the score.
					String score = "";
					Element h2 = table.select("h2").first();
					if (h2 != null) {
						score = h2.text().trim();
					}
					// The href of the first link is kept as it appears on the page; the click
					// handler later appends it to Urls.LIVE_BASE_URL.
					String url = table.select("a").first().attr("href");
					// Two fields are left empty here; the header code reads getMatchTime,
					// getStatus and getVideoUrl from this object.
					match = new LiveScoreMatch(date, team1, team2, flag1, flag2, "", "", score, timezone, url);
				}
				return match;
			}

			@Override
			public void onError() {
				
			}

			@SuppressLint("NewApi")
			@Override
			public void onRequestEnd(final LiveScoreMatch result) {
				// The isFinishing check avoids touching views when the activity is closing as the
				// request ends.
				if (result != null && !isFinishing()) {
					mHeaderView.setImageResource(R.drawable.bg_promo1);
					ImageLoader imageLoader = ImageLoader.getInstance();
					ImageView flag1View = (ImageView) findViewById(R.id.flag1);
					ImageView flag2View = (ImageView) findViewById(R.id.flag2);
					TextView teamsView = (TextView) findViewById(R.id.teams);
					TextView detailsView = (TextView) findViewById(R.id.details);

					imageLoader.displayImage(result.getFlag1(), flag1View);
					imageLoader.displayImage(result.getFlag2(), flag2View);
					StringBuilder sb = new StringBuilder();
					sb.append(result.getTeam1());
					sb.append("\n");
					// The score line is added only when present, giving "A\n2 - 1\nB" with a score
					// and "A\nB" without one.
					if (result.getScore().length() > 0) {
						sb.append(result.getScore());
						sb.append("\n");
					}
					sb.append(result.getTeam2());
					teamsView.setText(sb.toString());
					detailsView.setText(result.getMatchTime());

					String timezone = getString(R.string.current_timezone) + " " + result.getStatus();
					SpannableString ss = new SpannableString(timezone);
					// Bold runs from the first occurrence of the status text to the end of the
					// string; with an empty status, indexOf returns 0 and the whole line is bold.
					int startIndex = timezone.indexOf(result.getStatus());
					ss.setSpan(new StyleSpan(Typeface.BOLD), startIndex, timezone.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					mTimeZoneView.setText(ss);
					mMatchDetailsView.setVisibility(View.VISIBLE);
					mTimeZoneView.setVisibility(View.VISIBLE);
					// Both views fade from transparent to opaque over 500 ms, started together.
					ObjectAnimator animator;
					animator = ObjectAnimator.ofFloat(mMatchDetailsView, "alpha", 0, 1);
					animator.setDuration(500);
					animator.start();
					animator = ObjectAnimator.ofFloat(mTimeZoneView, "alpha", 0, 1);
					animator.setDuration(500);
					animator.start();

					mMatchDetailsView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String title = result.getTeam1() + " - " + result.getTeam2();
							// The scraped href is appended to the base URL with no separator
							// added.
							String url = Urls.LIVE_BASE_URL + result.getVideoUrl();
							Log.d("testing", "Clicked: " + url);
							openEventInfo(title, url);
							// Closes the drawer so the opened event info is not left hidden behind
							// it.
							mDrawerLayout.closeDrawers();
						}
					});
				}
			}
		});
	}
	
	private View.OnClickListener createHeaderClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				appnext.showBubble();
			}
		};
	}
	
	private void refreshBanner() {
		// Each call builds a new AdRequest and starts a new banner load.
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	private void refreshIntersetial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mIntersetial.loadAd(adRequest);
	}

	@Override
	public void showAppnextIntersetial() {
		// The Appnext route uses the bubble as its interstitial and skips it when it is already
		// showing.
		if (!appnext.isBubbleVisible()) {
			appnext.showBubble();
		}
	}

	@Override
	public void showAdmobIntersetial() {
		// If no ad has finished loading, nothing is shown; new loads start only in onCreate and
		// after a close.
		if (mIntersetial.isLoaded()) {
			mIntersetial.show();
		}
	}
}
