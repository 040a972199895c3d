package norvalor.about;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import norvalor.about.io.NorvaLorUpdater;
import norvalor.about.io.listeners.BannersListener;
import norvalor.about.model.Banner;
import norvalor.about.model.Developer;
import norvalor.about.ui.BannerItem;
import norvalor.about.ui.DevItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The Class AboutActivity.
 */
public class AboutActivity extends Activity implements DevItem.EasterEggStarterListener, BannersListener {

	/** The dev list. */
	private List<Developer> devList;

	/** The added dev items. */
	private List<DevItem> addedDevItems = new ArrayList<DevItem>();

	// Bundle keys
	/** The dev background color. */
	public static final String DEV_BACKGROUND_COLOR = "norvalor.about.DEV_BACKGROUND_COLOR";

	/** The developer list. */
	public static final String DEVELOPER_LIST = "norvalor.about.DEVELOPER_LIST";

	/** The dev subtitle color. */
	public static final String DEV_SUBTITLE_COLOR = "norvalor.about.DEV_SUBTITLE_COLOR";

	/** The dev title color. */
	public static final String DEV_TITLE_COLOR = "norvalor.about.DEV_TITLE_COLOR";

	/** The text color. */
	public static final String TEXT_COLOR = "norvalor.about.TEXT_COLOR";

	/** The separator color. */
	public static final String SEPARATOR_COLOR = "norvalor.about.SEPARATOR_COLOR";

	/** The background drawable. */
	public static final String BACKGROUND_DRAWABLE = "norvalor.about.BACKGROUND_DRAWABLE";

	/** The background color. */
	public static final String BACKGROUND_COLOR = "norvalor.about.BACKGROUND_COLOR";

	/** The id app. */
	public static final String ID_APP = "norvalor.about.ID_APP";

	// End bundle keys

	/** The logo image view. */
	private ImageView logoImageView;

	/** The developers text view. */
	private TextView developersTextView;

	/** The developers scroll view. */
	private View developersScrollView;

	/** The ads text view. */
	private TextView adsTextView;

	/** The developers linear layout. */
	private LinearLayout developersLinearLayout;

	/** The root layout. */
	private LinearLayout rootLayout;

	/** The bottom separator view. */
	private View bottomSeparatorView;

	/** The top separator view. */
	private View topSeparatorView;

	/** The backgroundcolor. */
	private int backgroundcolor;

	/** The sep color. */
	private int sepColor;

	/** The text color. */
	private int textColor;

	/** The harlem shake sound. */
	private MediaPlayer harlemShakeSound;

	/** The handler. */
	private Handler handler;

	/** The dev title color. */
	private int devTitleColor;

	/** The dev sub title color. */
	private int devSubTitleColor;

	/** The dev background color. */
	private int devBackgroundColor;

	/** The background drawable. */
	private int backgroundDrawable = -1;

	/** The banners linear layout. */
	private LinearLayout bannersLinearLayout;

	/** The norvalor updater. */
	private NorvaLorUpdater updater = new NorvaLorUpdater();

	/** The id app. */
	private String idApp;

	/** The started harlem shake. */
	private boolean startedHarlemShake = false;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the framework throws because the content has already
		// been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_about);

		// The banner callbacks are posted to the UI thread, so they run only after onCreate
		// returns, when the views and idApp are already set.
		updater.getAds(this);
		setup();
		initializeUI();
		setupUIView();

		// Created last: startHarlemShake posts to it, and stopHarlemShake clears it.
		handler = new Handler();
	}

	/**
	 * Setup.
	 */
	private void setup() {
		// The intent must carry extras and a developer list; a missing int key reads as 0.
		Bundle bundle = getIntent().getExtras();
		devList = (List<Developer>) bundle.get(DEVELOPER_LIST);
		backgroundcolor = bundle.getInt(BACKGROUND_COLOR);
		sepColor = bundle.getInt(SEPARATOR_COLOR);
		textColor = bundle.getInt(TEXT_COLOR);
		devTitleColor = bundle.getInt(DEV_TITLE_COLOR);
		devSubTitleColor = bundle.getInt(DEV_SUBTITLE_COLOR);
		devBackgroundColor = bundle.getInt(DEV_BACKGROUND_COLOR);
		// A missing key yields 0, which replaces the -1 default and means "use the plain colour".
		backgroundDrawable = bundle.getInt(BACKGROUND_DRAWABLE);
		idApp = bundle.getString(ID_APP);
	}

	/**
	 * Initialize ui.
	 */
	private void initializeUI() {
		rootLayout = (LinearLayout) findViewById(R.id.rootLayout);

		logoImageView = (ImageView) findViewById(R.id.logoImageView);

		developersTextView = (TextView) findViewById(R.id.developersTextView);

		topSeparatorView = findViewById(R.id.topSeparatorView);
		developersScrollView = findViewById(R.id.developersScrollView);
		developersLinearLayout = (LinearLayout) findViewById(R.id.developersLinearLayout);

		adsTextView = (TextView) findViewById(R.id.adsTextView);
		bottomSeparatorView = findViewById(R.id.bottomSeparatorView);

		bannersLinearLayout = (LinearLayout) findViewById(R.id.bannersLinearLayout);
	}

	/**
	 * Setup ui view.
	 */
	@SuppressLint("NewApi")
	private void setupUIView() {
		// 0 means no drawable resource was passed, so the background colour is used instead.
		if (backgroundDrawable != 0) {
			// setBackground exists only from Jelly Bean on, which is why NewApi lint is suppressed
			// for this branch.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				rootLayout.setBackgroundDrawable(getResources().getDrawable(backgroundDrawable));
			} else {
				rootLayout.setBackground(getResources().getDrawable(backgroundDrawable));
			}
		} else {
			rootLayout.setBackgroundColor(backgroundcolor);
		}

		// 0 leaves the layout's own background, so a fully transparent colour cannot be requested.
		if (devBackgroundColor != 0) {
			developersScrollView.setBackgroundColor(devBackgroundColor);
		}

		topSeparatorView.setBackgroundColor(sepColor);
		bottomSeparatorView.setBackgroundColor(sepColor);
		developersTextView.setTextColor(textColor);
		adsTextView.setTextColor(textColor);
		// Developers appear in a new random order each time the screen is built.
		Collections.shuffle(devList, new Random(System.nanoTime()));
		Collections.shuffle(devList, new Random(System.nanoTime()));
		for (Developer dev : devList) {
			DevItem dItem = new DevItem(this);
			dItem.setData(dev, devTitleColor, devSubTitleColor, DevItem.EasterEggType.HARLEM_SHAKE, this);
			dItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			developersLinearLayout.addView(dItem);
			// Every item is kept here so the easter egg can animate the items and later clear
			// them.
			addedDevItems.add(dItem);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		// stopHarlemShake resets the flag, so a player already released on completion is never
		// touched here.
		if (startedHarlemShake) {
			startedHarlemShake = false;
			stopHarlemShake();
			harlemShakeSound.pause();
			harlemShakeSound.release();
		}
		super.onPause();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * norvalor.about.ui.DevItem.EasterEggStarterListener#onStartEasterEgg(norvalor.about
	 * .ui.DevItem.EasterEggType, norvalor.about.ui.DevItem)
	 */
	@Override
	public void onStartEasterEgg(DevItem.EasterEggType easterEgg, DevItem item) {
		// Only HARLEM_SHAKE is handled; any other type is ignored.
		switch (easterEgg) {
		case HARLEM_SHAKE:
			startHarlemShake(item);
			break;
		}
	}

	/**
	 * Stop harlem shake.
	 */
	private void stopHarlemShake() {
		// Drops the pending 15 s start, so stopping early keeps the animations from starting
		// later.
		handler.removeCallbacksAndMessages(null);
		startedHarlemShake = false;
		adsTextView.clearAnimation();
		developersLinearLayout.clearAnimation();
		for (DevItem dItem : addedDevItems) {
			dItem.clearAnimation();
		}
		developersTextView.clearAnimation();
		topSeparatorView.clearAnimation();
		bottomSeparatorView.clearAnimation();
	}

	/**
	 * Start harlem shake.
	 * 
	 * @param itemClicked
	 *            the item clicked
	 */
	private void startHarlemShake(final DevItem itemClicked) {
		// Ignores further clicks while a run is active, so only one player exists at a time.
		if (!startedHarlemShake) {
			harlemShakeSound = MediaPlayer.create(this, R.raw.harlemshake);
			startedHarlemShake = true;
			harlemShakeSound.start();
			// The clicked item moves at once; the rest of the screen joins after 15000 ms (15 s).
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Animation mAnimation = AnimationUtils.loadAnimation(AboutActivity.this, R.anim.scale_anim);
					adsTextView.startAnimation(mAnimation);
					// Both views share one Animation instance.
					developersTextView.startAnimation(mAnimation);
					Random rnd = new Random();
					for (DevItem dItem : addedDevItems) {
						if (dItem != itemClicked) {
							// Each scale factor is random in [0, 1), so items shrink by different
							// amounts.
							ScaleAnimation scaleAnimation = new ScaleAnimation(rnd.nextFloat(), rnd.nextFloat(), rnd.nextFloat(), rnd.nextFloat(), 0.5f, 0.5f);
							// Duration is 0 to 599 ms and may be 0.
							scaleAnimation.setDuration(rnd.nextInt(600));
							// Runs until stopHarlemShake clears it.
							scaleAnimation.setRepeatCount(Animation.INFINITE);
							scaleAnimation.setRepeatMode(Animation.REVERSE);
							dItem.startAnimation(scaleAnimation);
						}
					}
					// The cast requires the resource's root element to be a translate animation.
					TranslateAnimation topAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(AboutActivity.this, R.anim.vertical_translate_animation);
					// Duration is 0 to 199 ms.
					topAnimation.setDuration(rnd.nextInt(200));
					topSeparatorView.startAnimation(topAnimation);
					TranslateAnimation bottomAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(AboutActivity.this, R.anim.vertical_translate_animation);
					bottomAnimation.setDuration(rnd.nextInt(200));
					bottomSeparatorView.startAnimation(bottomAnimation);
				}
			}, 15000);
			// Completion resets the flag through stopHarlemShake, so the next click creates a
			// fresh player.
			harlemShakeSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// The sound has finished: stop the animations and free the player
					stopHarlemShake();
					harlemShakeSound.stop();
					harlemShakeSound.release();
				}
			});
			Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_animation);
			itemClicked.startAnimation(mAnimation);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * norvalor.about.io.listeners.BannersListener#onBannersReceived(java.util
	 * .List)
	 */
	@Override
	public void onBannersReceived(final List<Banner> banners) {
		// This is called on the updater's worker thread, and views may only be changed on the UI
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Clears earlier banners so a repeated delivery does not duplicate them.
				bannersLinearLayout.removeAllViews();

				// A banner is shown only if it is enabled, idApp is set and the banner's package
				// differs from it; with no ID_APP extra, no banners appear.
				for (Banner b : banners) {
					// Add only enabled banners
					if (b.isEnabled()) {
						// Do not put the banner if matches the package of this
						// app
						if (idApp != null && !idApp.equals(b.getIdPackage())) {
							// The item is the PhotoListener for its own image, which arrives later
							// on another thread.
							BannerItem bItem = new BannerItem(AboutActivity.this);
							bItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
							bItem.setData(b);
							// Get the image on a background thread
							updater.getImage(b.getBannerUrl(), bItem);
							bannersLinearLayout.addView(bItem);
						}
					}
				}
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see norvalor.about.io.listeners.BannersListener#onBannersFail()
	 */
	@Override
	public void onBannersFail() {
		// Same thread rule as onBannersReceived.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Delete any banner in the UI if was something on it before.
				bannersLinearLayout.removeAllViews();
			}
		});
	}

	
}
