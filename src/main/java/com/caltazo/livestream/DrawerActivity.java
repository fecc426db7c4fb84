/*
 * Base activity that hosts a navigation drawer and leaves the response to a drawer choice to
 * subclasses through onDrawerItemClick. A click on a drawer row is mapped by view id to a
 * DrawerItem; the fragment back stack is cleared, the subclass shows content, the row is
 * highlighted and the drawer closes. A back stack listener animates the toolbar icon between
 * drawer and arrow states by driving the toggle with mSlideOffset, and swaps the toolbar's
 * navigation click listener to match. At startup two remote requests fill one shared
 * AppConfiguration, and once both have answered its validity decides whether the sport channels
 * row is shown.
 */
package com.caltazo.livestream;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltazo.livestream.interfaces.ConfigurationService;
import com.caltazo.livestream.objects.AppConfiguration;
import com.caltazo.livestream.utils.MyUtils;
import com.startapp.android.publish.StartAppSDK;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class DrawerActivity extends ActionBarActivity implements
		View.OnClickListener {

	DrawerLayout mDrawerLayout;
	ActionBarDrawerToggle mDrawerToggle;

	private AppConfiguration mConfiguration;

	/**
	 * Each drawer row view keyed by its item, filled by configureDrawerItems and used later for
	 * highlighting and for showing or hiding rows.
	 */
	private HashMap<DrawerItem, View> mDrawerItems;
	/**
	 * Icon progress, 0 for the drawer icon and 1 for the arrow; only animateDrawerIcon writes it,
	 * and the back stack listener reads it to decide whether a transition is needed.
	 */
	private float mSlideOffset;
	/**
	 * Both listeners are built when the activity is constructed, so either can be handed to the
	 * toolbar whenever the back stack changes.
	 */
	private View.OnClickListener mToggleClickListener = createToggleClickListener();
	private View.OnClickListener mBackStackClickListener = createBackStackClickListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 StartAppSDK.init(this, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID",
		 true);
		setContentView(R.layout.activity_main);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLayout
				.setStatusBarBackgroundColor(getResources().getColor(
						R.color.primaryDark));

		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				toolbar, R.string.app_name, R.string.app_name) {
			// The icon follows the animated offset instead of the drawer's own slide
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, mSlideOffset);
			}

			// The empty open and close overrides stop the superclass from setting the icon
			// position when the drawer settles, so the icon stays under mSlideOffset control.
			@Override
			public void onDrawerClosed(View drawerView) {
			}

			@Override
			public void onDrawerOpened(View drawerView) {
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		getSupportFragmentManager().addOnBackStackChangedListener(
				new FragmentManager.OnBackStackChangedListener() {

					@Override
					public void onBackStackChanged() {
						int backStackEntryCount = getSupportFragmentManager()
								.getBackStackEntryCount();
						// The checks compare exactly against 0 and 1, so a change that arrives
						// mid-animation is ignored. A back stack of two or more entries also
						// leaves the arrow and back behaviour in place.
						if (backStackEntryCount == 1 && mSlideOffset == 0) {
							animateDrawerIcon(true);
							toolbar.setNavigationOnClickListener(mBackStackClickListener);
						} else if (backStackEntryCount == 0
								&& mSlideOffset == 1) {
							animateDrawerIcon(false);
							toolbar.setNavigationOnClickListener(mToggleClickListener);
						}
					}
				});

		// The rows must be registered before loading starts, because both the success and failure
		// paths end in showAdditionalInformation, which reads mDrawerItems.
		configureDrawerItems();
		loadConfigurations();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncing after the state is restored makes the icon match whether the drawer is currently
		// open.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer. Only when the drawer is closed does it reach the
		// normal handling, which pops the fragment back stack.
		if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
			mDrawerLayout.closeDrawers();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// The item is looked up from the id of the clicked row; getByViewResId gives null when no
		// item uses that id.
		DrawerItem selectedDrawerItem = DrawerItem.getByViewResId(v.getId());
		if (selectedDrawerItem == DrawerItem.RATE_APP) {
			String rateUrl = MyUtils.getRateUrl();
			// A non-empty rate URL from the remote configuration is opened with ACTION_VIEW. A
			// null or empty one falls back to MyUtils.
			if (rateUrl != null && rateUrl.length() > 0) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(rateUrl)));
			} else {
				MyUtils.getInstance().rateApp(this);
			}
		} else {
			setDrawerItem(selectedDrawerItem);
		}
	}

	private void toggleDrawer() {
		if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
			mDrawerLayout.closeDrawers();
		} else {
			mDrawerLayout.openDrawer(Gravity.START);
		}
	}

	private View.OnClickListener createToggleClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleDrawer();
			}
		};
	}

	private View.OnClickListener createBackStackClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		};
	}

	@SuppressLint("NewApi")
	private void animateDrawerIcon(boolean arrow) {
		// With arrow true the value runs from 0 to 1, and with false from 1 to 0, over 500 ms with
		// deceleration.
		final float start = arrow ? 0 : 1;
		final float end = 1 - start;
		ValueAnimator anim = ValueAnimator.ofFloat(start, end);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				float slideOffset = (Float) valueAnimator.getAnimatedValue();
				mSlideOffset = slideOffset;
				// Each frame goes through the toggle, whose overridden onDrawerSlide forwards
				// mSlideOffset to the icon.
				mDrawerToggle.onDrawerSlide(mDrawerLayout, mSlideOffset);
			}
		});
		anim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Setting the exact target at the end ensures the listener's comparisons with 0
				// and 1 match once the animation is done.
				mSlideOffset = end;
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(500);
		anim.start();
	}

	public enum DrawerItem {
		/**
		 * Each constant ties a drawer row view id to its icon and title resources; the view id is
		 * the key used for click lookup.
		 */
		UPCOMING_MATCHES(R.id.sports, R.drawable.ic_sports,
				R.string.item_upcoming_matches), LIVESCORES(R.id.livescores,
				R.drawable.ic_live, R.string.item_livescores), STATISTICS(
				R.id.statistics, R.drawable.ic_statistics,
				R.string.item_statistics), TV_CHANNELS(R.id.channels,
				R.drawable.ic_stream, R.string.item_tv_channels), SPORT_CHANNELS(
				R.id.sport_channels, R.drawable.ic_live_tv,
				R.string.item_sport_channels), REVIEWS(R.id.reviews,
				R.drawable.ic_reviews, R.string.item_reviews), RATE_APP(
				R.id.rate_app, R.drawable.ic_rate, R.string.item_rate_app), DISCLAIMER(
				R.id.disclaimer, R.drawable.ic_disclaimer,
				R.string.item_disclaimer);

		private int mViewId;
		private int mIconResId;
		private int mTitleResId;

		private DrawerItem(int viewId, int iconResId, int titleResId) {
			setViewId(viewId);
			setIconResId(iconResId);
			setTitleResId(titleResId);
		}

		public int getViewId() {
			return mViewId;
		}

		public void setViewId(int mViewId) {
			this.mViewId = mViewId;
		}

		public int getIconResId() {
			return mIconResId;
		}

		public void setIconResId(int mIconResId) {
			this.mIconResId = mIconResId;
		}

		public int getTitleResId() {
			return mTitleResId;
		}

		public void setTitleResId(int mTitleResId) {
			this.mTitleResId = mTitleResId;
		}

		/**
		 * This is a linear scan over all constants that returns the first one with that view id,
		 * or null.
		 */
		public static DrawerItem getByViewResId(int viewResId) {
			for (DrawerItem item : DrawerItem.values()) {
				if (item.getViewId() == viewResId) {
					return item;
				}
			}
			return null;
		}
	}

	private void configureDrawerItems() {
		mDrawerItems = new HashMap<>();
		// Each constant needs a matching view in the layout that contains icon and title children.
		for (DrawerItem item : DrawerItem.values()) {
			initDrawerItem(item);
		}
	}

	private void initDrawerItem(DrawerItem item) {
		View view = findViewById(item.getViewId());
		mDrawerItems.put(item, view);
		view.setOnClickListener(this);

		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		icon.setImageResource(item.getIconResId());

		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(item.getTitleResId());

		// Hidden until the remote configuration allows it
		if (item == DrawerItem.SPORT_CHANNELS) {
			view.setVisibility(View.GONE);
		}
	}

	private void setItemSelected(DrawerItem item) {
		// The chosen row gets the pressed colour and every other row goes back to the selector
		// background, so exactly one row looks selected.
		for (Map.Entry<DrawerItem, View> entry : mDrawerItems.entrySet()) {
			if (entry.getKey() == item) {
				entry.getValue().setBackgroundColor(
						getResources().getColor(R.color.pressed));
			} else {
				entry.getValue().setBackgroundResource(
						R.drawable.list_item_selector);
			}
		}
		mDrawerLayout.closeDrawers();
	}

	public abstract void onDrawerItemClick(DrawerItem item);

	public void setDrawerItem(DrawerItem item) {
		// The stack is cleared first so the listener can restore the drawer icon and the new
		// content does not sit above old entries.
		clearBackStack();
		onDrawerItemClick(item);
		setItemSelected(item);
	}

	public void showFragment(Fragment fragment) {
		// The replace is not added to the back stack, so the drawer content forms the base;
		// executePendingTransactions applies it right away.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_container, fragment).commit();
		getSupportFragmentManager().executePendingTransactions();
	}

	public void clearBackStack() {
		// A null name with POP_BACK_STACK_INCLUSIVE pops every entry.
		getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	// Both requests run in parallel; the configuration is applied once both have answered
	private void loadConfigurations() {
		// This object collects partial results from both requests. The callbacks treat a null
		// country or a showLinks of -1 as "that request has not answered yet".
		mConfiguration = new AppConfiguration();

		String ipEndpoint = "http://ipinfo.io";
		RestAdapter ipRestAdapter = new RestAdapter.Builder().setEndpoint(
				ipEndpoint).build();
		ConfigurationService ipConfigurationService = ipRestAdapter
				.create(ConfigurationService.class);

		// The IP lookup supplies only the country.
		ipConfigurationService
				.getIpConfiguration(new Callback<AppConfiguration>() {

					@Override
					public void success(AppConfiguration configuration,
							Response response) {
						Log.d("testing", "ip config success: "
								+ configuration.getCountry());
						mConfiguration.setCountry(configuration.getCountry());
						// A showLinks other than -1 means the main request has already answered,
						// so this is the second callback and it applies the configuration.
						if (mConfiguration.getShowLinks() != -1) {
							setConfiguration();
						}
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						Log.d("testing", "ip config failure: " + retrofitError);
						// On failure the country falls back to "US" so that the merge can still
						// complete.
						mConfiguration.setCountry("US");
						if (mConfiguration.getShowLinks() != -1) {
							setConfiguration();
						}
					}
				});

		String mainEndpoint = "http://config.example";
		RestAdapter mainRestAdapter = new RestAdapter.Builder().setEndpoint(
				mainEndpoint).build();
		ConfigurationService mainConfigurationService = mainRestAdapter
				.create(ConfigurationService.class);

		mainConfigurationService
				.getConfiguration(new Callback<AppConfiguration>() {

					@Override
					public void success(AppConfiguration configuration,
							Response response) {
						Log.d("testing",
								"config success: "
										+ configuration.isShowAdmobBanner());
						// The remote flags are stored as MyUtils statics; only showLinks goes into
						// the shared configuration object.
						MyUtils.setShowAdmob(configuration.isShowAdmob());
						MyUtils.setShowAdmobBanner(configuration
								.isShowAdmobBanner());
						MyUtils.setRateUrl(configuration.getRateUrl());
						MyUtils.setShowCustomAd(configuration.isShowCustomAd());
						MyUtils.setCustomAdPackages(configuration.getCustomAdPackages());
						mConfiguration.setShowLinks(configuration
								.getShowLinks());

						// A non-null country means the IP request has answered first, so this
						// callback finishes the merge.
						if (mConfiguration.getCountry() != null) {
							setConfiguration();
						}
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						Log.d("testing", "main config failure: "
								+ retrofitError);
						// On failure the configuration is marked invalid and the row is hidden at
						// once, without waiting for the country.
						MyUtils.setConfigurationValid(false);
						showAdditionalInformation(false);
					}
				});
	}

	private void setConfiguration() {
		// Validity is computed from the merged country and showLinks and stored in MyUtils before
		// it controls the row.
		boolean isValid = mConfiguration.isValid();
		MyUtils.setConfigurationValid(isValid);
		showAdditionalInformation(isValid);
	}

	private void showAdditionalInformation(boolean show) {
		// GONE takes the sport channels row out of the drawer layout, not just out of sight.
		int visibility = show ? View.VISIBLE : View.GONE;
		mDrawerItems.get(DrawerItem.SPORT_CHANNELS)
				.setVisibility(visibility);
	}
}
