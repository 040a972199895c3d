/*
 * Shows two tab pages, one for missed calls and one for contacts, in a ViewPager, with an ad strip
 * loaded into admobLayout below them. The action-bar tabs and the pager keep each other in step: a
 * tab tap moves the pager, and a swipe selects the tab. Tab fragments are kept in a list that
 * changes only through addFragment and removeFragment. The activity finds a tab's fragment by its
 * class, so it can pass a phone number or a favourites change from one tab to the other, and offer
 * the back key to the visible tab. The About menu item starts AboutActivity with a developer list
 * and colours.
 */
package alrato.cperdidas.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import alrato.cperdidas.R;
import alrato.cperdidas.ov.Favorite;
import alrato.cperdidas.ui.base.BaseActivity;
import alrato.cperdidas.ui.base.TabBaseFragment;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import norvalor.about.AboutActivity;
import norvalor.about.Constants;
import norvalor.about.model.Developer;
import norvalor.bcadmanager.BCAdManager;

/**
 * Main screen: the missed-call and contacts tabs in a ViewPager, and the ad strip under them.
 */
public class MainActivity extends BaseActivity implements ActionBar.TabListener, ViewPager.OnPageChangeListener {

	/** The AdMob unit id is not known: a placeholder. */
	private static final String ADMOB_UNIT_ID = "ADMOB_UNIT_ID";

	/** The pages, in the order of the tabs. */
	private static final Class<?>[] TAB_FRAGMENTS = {MissedCallFragment.class, ContactsFragment.class};

	/**
	 * Set in onCreate before the tabs are added, because adding the first tab can select it and
	 * call onTabSelected, which uses this field.
	 */
	private ViewPager viewPager;

	/**
	 * Created in onCreate and released in onDestroy.
	 */
	private BCAdManager adManager;

	/** The attached tab fragments, kept by addFragment and removeFragment. */
	private List<TabBaseFragment> fragments = new ArrayList<TabBaseFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// The adapter builds a page only for a position that has no fragment yet, and builds it
		// from TAB_FRAGMENTS; adding a tab needs both an array entry and an addTab call in the
		// same order.
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return Fragment.instantiate(MainActivity.this, TAB_FRAGMENTS[position].getName());
			}

			@Override
			public int getCount() {
				return TAB_FRAGMENTS.length;
			}
		});
		// A swipe calls onPageSelected, which selects the tab; onTabSelected then calls
		// setCurrentItem on the page already shown, so the loop stops there.
		viewPager.setOnPageChangeListener(this);

		ActionBar actionBar = getSupportActionBar();
		// Tabs are added in the same order as TAB_FRAGMENTS, so a tab position is also a page
		// position and an index into that array.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.addTab(actionBar.newTab().setText(R.string.tab_missed_call).setTabListener(this));
		actionBar.addTab(actionBar.newTab().setText(R.string.tab_contacts).setTabListener(this));

		// The ad manager fills the admobLayout container below the pager.
		adManager = new BCAdManager(ADMOB_UNIT_ID, this, getPackageName(), (LinearLayout) findViewById(R.id.admobLayout));
	}

	@Override
	protected void onDestroy() {
		// Ad resources are released before the activity itself is torn down.
		adManager.destroy();
		super.onDestroy();
	}

	/**
	 * No duplicate check: adding the same fragment twice lists it twice, and getTabFragment
	 * returns the first match.
	 */
	public void addFragment(TabBaseFragment fragment) {
		fragments.add(fragment);
	}

	/**
	 * Removes one occurrence; after that, getTabFragment gives null for that tab until a fragment
	 * of its class is added again.
	 */
	public void removeFragment(TabBaseFragment fragment) {
		fragments.remove(fragment);
	}

	/**
	 * The attached fragment of the tab at position, or null.
	 */
	private TabBaseFragment getTabFragment(int position) {
		// Matches by class against TAB_FRAGMENTS[position], so position must be 0 or 1, or the
		// array access throws.
		for (TabBaseFragment f : fragments) {
			if (TAB_FRAGMENTS[position].isInstance(f))
				return f;
		}
		// Reached when no fragment of that tab's class is in the list; every caller checks for
		// null.
		return null;
	}

	/**
	 * Puts the phone in the missed-call tab.
	 */
	public void setPhone(String phone) {
		// Position 0 holds MissedCallFragment in TAB_FRAGMENTS, which is what makes this cast
		// hold; with no fragment attached, the phone is dropped.
		MissedCallFragment f = (MissedCallFragment) getTabFragment(0);
		if (f != null)
			f.setPhone(phone);
	}

	/**
	 * Refreshes the other tab: true comes from the missed-call tab, false from the contacts tab.
	 */
	public void refreshFavorites(boolean fromMissedCall, List<Favorite> favs) {
		// The change goes to the tab it did not come from. For example, a change made on the
		// contacts tab calls this with false, and the missed-call tab's refreshFavorites gets the
		// list.
		if (fromMissedCall) {
			ContactsFragment f = (ContactsFragment) getTabFragment(1);
			if (f != null)
				f.refreshContacts(favs);
		} else {
			MissedCallFragment f = (MissedCallFragment) getTabFragment(0);
			if (f != null)
				f.refreshFavorites(favs);
		}
	}

	@Override
	public void onBackPressed() {
		// The visible page decides first; only when it has no fragment, or its onBackKeyPressed
		// returns false, does the default back handling run.
		TabBaseFragment f = getTabFragment(viewPager.getCurrentItem());
		if (f == null || !f.onBackKeyPressed())
			super.onBackPressed();
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// The pager moves first, then the tab's fragment, if attached, is told it was selected.
		viewPager.setCurrentItem(tab.getPosition());
		TabBaseFragment f = getTabFragment(tab.getPosition());
		if (f != null)
			f.fragmentSelected();
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Tells the fragment of the tab being left, if one is attached.
		TabBaseFragment f = getTabFragment(tab.getPosition());
		if (f != null)
			f.fragmentDeselected();
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Tapping the selected tab again reaches only its fragment; the pager does not move.
		TabBaseFragment f = getTabFragment(tab.getPosition());
		if (f != null)
			f.fragmentReselected();
	}

	@Override
	public void onPageSelected(int position) {
		// Completes the swipe half of the tab and pager sync.
		getSupportActionBar().setSelectedNavigationItem(position);
	}

	/**
	 * Not needed; the interface requires it.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Not needed; the interface requires it.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_main, menu);
		// Returns the base class's answer on whether the menu is shown.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Builds the About screen's inputs; Developer is Serializable, so the ArrayList can travel
		// as an intent extra.
		if (item.getItemId() == R.id.menuAbout) {
			ArrayList<Developer> developers = new ArrayList<Developer>();
			developers.add(new Developer("Chris", Constants.TWITTER_MENTION_SYMBOL + "chris", R.drawable.about_chrispixel));
			developers.add(new Developer("Ivan", Constants.TWITTER_MENTION_SYMBOL + "ivan", R.drawable.about_ivanpixel));
			developers.add(new Developer("Sergio", Constants.TWITTER_MENTION_SYMBOL + "sergio", R.drawable.about_sergiopixel));
			developers.add(new Developer("Sire", Constants.TWITTER_MENTION_SYMBOL + "sire", R.drawable.about_sirepixel));
			Resources res = getResources();
			Intent i = new Intent(this, AboutActivity.class);
			i.putExtra(AboutActivity.DEVELOPER_LIST, developers);
			// Colours are resolved to int values here, so AboutActivity gets plain numbers rather
			// than resource ids.
			i.putExtra(AboutActivity.BACKGROUND_COLOR, res.getColor(R.color.white));
			i.putExtra(AboutActivity.SEPARATOR_COLOR, res.getColor(R.color.gold));
			i.putExtra(AboutActivity.TEXT_COLOR, res.getColor(R.color.dark_grey));
			i.putExtra(AboutActivity.DEV_TITLE_COLOR, res.getColor(R.color.black));
			i.putExtra(AboutActivity.DEV_SUBTITLE_COLOR, res.getColor(R.color.blue));
			i.putExtra(AboutActivity.DEV_BACKGROUND_COLOR, res.getColor(R.color.lightest_grey));
			// Passes this package's name as the app id.
			i.putExtra(AboutActivity.ID_APP, getPackageName());
			startActivity(i);
			// True marks the item as handled.
			return true;
		}
		// Items other than About go to the base class.
		return super.onOptionsItemSelected(item);
	}
}
