/*
 * Launches the main activity and checks that the action bar's two tabs and the ViewPager follow
 * each other both ways, starting on the missed-call page. It also checks that the ad strip holds
 * exactly one house ad and that this ad is not the app's own.
 */
package alrato.cperdidas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import alrato.cperdidas.ui.ContactsFragment;
import alrato.cperdidas.ui.MainActivity;
import alrato.cperdidas.ui.MissedCallFragment;

import com.actionbarsherlock.app.ActionBar;

import norvalor.bcadmanager.BCAppAds;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(CperdidasTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsBothTabsTheMissedCallPageAndAHouseAd() throws Exception {
        MainActivity main = (MainActivity) AppTestSupport.launch().get();
        ActionBar actionBar = main.getSupportActionBar();
        ViewPager viewPager = (ViewPager) main.findViewById(R.id.viewPager);

        assertEquals(ActionBar.NAVIGATION_MODE_TABS, actionBar.getNavigationMode());
        assertEquals(2, actionBar.getTabCount());
        assertEquals(main.getString(R.string.tab_missed_call), actionBar.getTabAt(0).getText());
        assertEquals(main.getString(R.string.tab_contacts), actionBar.getTabAt(1).getText());
        assertEquals(0, viewPager.getCurrentItem());
        assertTrue(AppTestSupport.page(main, 0) instanceof MissedCallFragment);

        actionBar.setSelectedNavigationItem(1);
        // Runs the queued main-thread work so that the tab selection has reached the pager before
        // its current item is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, viewPager.getCurrentItem());
        assertTrue(AppTestSupport.page(main, 1) instanceof ContactsFragment);

        // The assertion comes right after this call with no idle, so the page-to-tab update is
        // expected to happen synchronously.
        viewPager.setCurrentItem(0);
        assertEquals(0, actionBar.getSelectedNavigationIndex());

        LinearLayout strip = (LinearLayout) main.findViewById(R.id.admobLayout);
        // A single child in the strip means only the house-ad image is present.
        assertEquals(1, strip.getChildCount());
        assertNotEquals(BCAppAds.CPERDIDAS, AppTestSupport.shownHouseAd((ImageView) strip.getChildAt(0)));
    }
}
