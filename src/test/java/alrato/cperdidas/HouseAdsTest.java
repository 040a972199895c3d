/*
 * Checks that the main screen's house-ad strip cycles through BCAppAds in declaration order, skips
 * the app's own ad, opens the shown ad's link when tapped and stops cycling once the activity is
 * destroyed. The wait helper advances the main looper's clock, so the 5 s and 15 s steps take no
 * real time. The next helper computes each expected ad.
 */
package alrato.cperdidas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.time.Duration;

import norvalor.bcadmanager.BCAppAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

@RunWith(CperdidasTestRunner.class)
public class HouseAdsTest {

    /** The ad after this one in BCAppAds order, never the app's own. */
    private static BCAppAds next(BCAppAds ad) {
        BCAppAds[] ads = BCAppAds.values();
        // The index wraps with the modulo: with four values, the last ordinal 3 gives (3 + 1) % 4
        // = 0, the first ad.
        BCAppAds next = ads[(ad.ordinal() + 1) % ads.length];
        // Landing on CPERDIDAS recurses one step further, so the expected sequence never contains
        // the app's own ad.
        return next == BCAppAds.CPERDIDAS ? next(next) : next;
    }

    private static void wait(int millis) {
        // idleFor moves the main looper's clock forward and runs every task that falls due within
        // the interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void houseAdsCycleWithoutTheAppsOwnAndATapOpensTheShownOne() throws Exception {
        ActivityController<? extends Activity> main = AppTestSupport.launch();
        LinearLayout container = (LinearLayout) main.get().findViewById(R.id.admobLayout);
        ImageView strip = (ImageView) container.getChildAt(0);
        BCAppAds first = AppTestSupport.shownHouseAd(strip);
        assertNotEquals(BCAppAds.CPERDIDAS, first);

        // The first change comes at most 5 s after start (counted from the manager's creation), then one every 15 s.
        wait(5000);
        assertEquals(next(first), AppTestSupport.shownHouseAd(strip));
        wait(15000);
        assertEquals(next(next(first)), AppTestSupport.shownHouseAd(strip));
        wait(15000);
        BCAppAds last = next(next(next(first)));
        assertEquals(last, AppTestSupport.shownHouseAd(strip));
        // The container still has one child after three changes, so each change happens inside the
        // same ImageView rather than by adding views.
        assertEquals(1, container.getChildCount());

        strip.performClick();
        // getNextStartedActivity returns the intent that the tap started.
        Intent link = shadowOf((android.app.Application) AppTestSupport.context()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(last.getUrl(), link.getDataString());

        // Once the main screen is destroyed the carousel stops.
        main.pause().stop().destroy();
        // A carousel that was still running would have moved past last within these 15 s, so the
        // unchanged ad shows that it stopped.
        wait(15000);
        assertEquals(last, AppTestSupport.shownHouseAd(strip));
    }
}
