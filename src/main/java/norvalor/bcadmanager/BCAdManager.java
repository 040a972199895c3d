/*
 * Fills an ad container with either an AdMob banner or a rotating in-house image ad. The
 * constructor places a house ad at once, then starts the AdMob request. Its listener routes
 * success to runnableAdmob and failure to runnableBCAds through updateAds, which holds either
 * switch until five seconds after construction. Once AdMob fails, runnableBCAds advances the house
 * ad and reposts itself, so destroy must be called to stop it. Taps on the house ad open the URL
 * of whichever ad is current.
 */
package norvalor.bcadmanager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class BCAdManager implements View.OnClickListener {
    private static final long DELAY_FOR_SHOW_BC_ADS = 5000;
    private static final long DELAY_BC_CARROUSEL = 15000;
    private static final String[] TEST_DEVICES = {
            "948CD7B0C9337C12BA3F0495CEA7021D",
            "1EBD6E7D06D4E4329E78CC22D9FBC7D5",
            "F454393658DBD149EB43764C37AEDE2D",
            "32A911F9D272A176DA30DFEF14A5976F",
            "9887B3FC188F4DC35FC15F2DE47D714E"
    };
    private static final int HEIGHT_DP_ADS = 50;

    private List<BCAppAds> values;
    private Random random;
    private LinearLayout adContainer;
    private Handler handler;
    private AdView adView;
    private Activity act;
    private BCAppAds bcAppAds;
    private ImageView bcAdView;
    private long startTime;
    private String packageName;

    public BCAdManager(String idAppAdMob, Activity act, String packageName, LinearLayout adContainer) {
        values = Collections.unmodifiableList(Arrays.asList(BCAppAds.values()));
        bcAppAds = BCAppAds.ARARAUNA;
        // A fixed seed makes the first house ad the same on every launch for a given package name.
        random = new Random(1338);
        this.act = act;
        this.adContainer = adContainer;
        this.packageName = packageName;
        handler = new Handler();
        startTime = System.currentTimeMillis();
        adView = new AdView(act, AdSize.BANNER, idAppAdMob);
        // Called before loadAd so the container shows a house ad while the AdMob request is
        // pending.
        getRandomBCAd();
        AdRequest adRequest = new AdRequest();
        for (int i = 0, length = TEST_DEVICES.length; i < length; i++) {
            adRequest.addTestDevice(TEST_DEVICES[i]);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                updateAds(runnableAdmob);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
                updateAds(runnableBCAds);
            }

            @Override
            public void onPresentScreen(Ad ad) {
            }

            @Override
            public void onDismissScreen(Ad ad) {
            }

            @Override
            public void onLeaveApplication(Ad ad) {
            }
        });
        adView.loadAd(adRequest);
    }

    private void updateAds(Runnable runnable) {
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - startTime;
        // For example, a callback 2000 ms after construction leaves 3000 ms and is delayed by that
        // much; one at 7000 ms gives a negative remainder and is posted to run right away.
        long remaining = DELAY_FOR_SHOW_BC_ADS - elapsed;
        // A repeated outcome replaces its pending run, so repeated failures keep a single carousel.
        handler.removeCallbacks(runnable);
        if (remaining > 0) {
            handler.postDelayed(runnable, remaining);
        } else {
            handler.post(runnable);
        }
    }

    private final Runnable runnableAdmob = new Runnable() {
        @Override
        public void run() {
            // Clearing the container removes the house ad image, so only the AdMob view is shown.
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }
    };

    private final Runnable runnableBCAds = new Runnable() {
        @Override
        public void run() {
            getRandomBCAd();
            // Reschedules itself, so the carousel keeps running every 15000 ms until destroy().
            handler.postDelayed(runnableBCAds, DELAY_BC_CARROUSEL);
        }
    };

    /**
     * Stops the carousel and any pending change; the host activity calls it when it is destroyed.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    private void getRandomBCAd() {
        // The first call builds a full-width image 50 dp high and picks a random ad whose package
        // differs from the host app's, so an app is not shown its own ad.
        if (bcAdView == null) {
            bcAdView = new ImageView(act);
            bcAdView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    Tools.toPx(HEIGHT_DP_ADS, act)));
            bcAdView.setOnClickListener(this);
            adContainer.addView(bcAdView);
            do {
                bcAppAds = values.get(random.nextInt(values.size()));
            } while (bcAppAds.getPackageName().equals(packageName));
        } else {
            // Later calls step to the next ad, wrapping from the last one back to index 0.
            int index = values.indexOf(bcAppAds);
            index++;
            if (index >= values.size()) {
                index = 0;
            }
            bcAppAds = values.get(index);
            // The host app's own ad is skipped by recursing once more. With values CPERDIDAS,
            // TEA_TIMER, MINE_RUSH, ARARAUNA and package "norvalor.minerush", a step from
            // TEA_TIMER lands on MINE_RUSH, and the recursion moves on to ARARAUNA.
            if (bcAppAds.getPackageName().equals(packageName) && (values.size() > 1)) {
                getRandomBCAd();
                return;
            }
        }
        bcAdView.setImageResource(bcAppAds.getResId());
    }

    @Override
    public void onClick(View v) {
        String url = bcAppAds.getUrl();
        // An ad with an empty URL ignores taps.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        act.startActivity(browserIntent);
    }
}
