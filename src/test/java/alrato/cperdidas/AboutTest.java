/*
 * Robolectric tests of the About screen, opened the way a user opens it, from the main screen's
 * About item. Each test writes about.json into a temporary folder that FeedServer serves, and
 * points NorvaLorUpdater's banner property at it, so feed controls what the screen fetches.
 * MediaPlayer is shadowed so that the sound lasts exactly 20 s and the player the screen creates
 * can be checked. The tests cover the developer rows and their avatar click, the long-click
 * animation and its timing, stopping it on pause, and which banners of other apps show or are
 * cleared.
 */
package alrato.cperdidas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import alrato.cperdidas.ui.MainActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import javax.imageio.ImageIO;

import norvalor.about.AboutActivity;
import norvalor.about.io.NorvaLorUpdater;
import norvalor.about.ui.DevItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.FeedServer;

/**
 * The project runner sets up the app environment these tests need.
 */
@RunWith(CperdidasTestRunner.class)
public class AboutTest {

    /**
     * A new folder for each test; its root is what the feed server serves.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = (Application) AppTestSupport.context();
    private FeedServer server;

    @Before
    public void feedServer() throws Exception {
        server = new FeedServer(folder.getRoot());
        // Set before any activity starts, so the screen's first fetch already goes to this test's
        // server.
        System.setProperty(NorvaLorUpdater.PROPERTY_URL_BANNERS, server.url("about.json"));
    }

    @After
    public void stopFeedServer() {
        // Cleared so a later test cannot reach this test's closed server.
        System.clearProperty(NorvaLorUpdater.PROPERTY_URL_BANNERS);
        server.close();
    }

    private void feed(String json) throws Exception {
        // Overwrites the feed; the new content is served on the next request.
        Files.write(new File(folder.getRoot(), "about.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** The main screen's About item, then the screen it starts. */
    private ActivityController<AboutActivity> openAbout() throws Exception {
        // Starts the launcher activity; the cast also checks that MainActivity is that activity.
        MainActivity main = (MainActivity) AppTestSupport.launch().get();
        // Runs the About menu action without opening a visible menu.
        main.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.menuAbout, 0);
        // Takes the intent that MainActivity started, and removes it from the queue of started
        // activities.
        Intent about = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // Built from that same intent, so the developer list and colours reach AboutActivity as
        // extras.
        return Robolectric.buildActivity(AboutActivity.class, about).setup();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The harlem shake sound lasts 20 s; the player the About screen creates lands in sound[0]. */
    private final MediaPlayer[] sound = new MediaPlayer[1];

    @Before
    public void harlemShakeSound() {
        // The raw sound's URI is given a 20000 ms length and no preparation delay, so it ends
        // exactly 20 s after it starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://alrato.cperdidas/" + R.raw.harlemshake),
                new ShadowMediaPlayer.MediaInfo(20000, 0));
        // Keeps whichever player the screen creates, so its state can be asserted later.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sound[0] = player);
    }

    @Test
    public void aboutShowsTheDevelopersAndTheirEasterEgg() throws Exception {
        // An empty ad list keeps banner loading out of this test.
        feed("{\"ad_apps\": []}");
        AboutActivity about = openAbout().get();

        LinearLayout developers = (LinearLayout) about.findViewById(R.id.developersLinearLayout);
        HashSet<String> shown = new HashSet<String>();
        for (int i = 0; i < developers.getChildCount(); i++) {
            shown.add(text(developers.getChildAt(i), R.id.titleTextView) + " " + text(developers.getChildAt(i), R.id.subTitleTextView));
        }
        // A set is compared, so the order of the developer rows does not matter.
        assertEquals(new HashSet<String>(Arrays.asList("Chris @chris", "Ivan @ivan", "Sergio @sergio", "Sire @sire")), shown);

        DevItem first = (DevItem) developers.getChildAt(0);
        View avatar = first.findViewById(R.id.avatarImageView);
        avatar.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // substring(1) drops the leading mention symbol; for example, a subtitle "@x" must open
        // the profile URL ending in "x".
        assertEquals("http://twitter.com/" + text(first, R.id.subTitleTextView).substring(1), page.getDataString());

        avatar.performLongClick();
        // A long click starts the sound and animates the pressed row.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sound[0]).getState());
        assertNotNull(first.getAnimation());
        View adsText = about.findViewById(R.id.adsTextView);
        // After 14.9 s the ads text is still not animated, and after 15.1 s it is, so its step
        // begins within that 0.2 s window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(14900));
        assertNull(adsText.getAnimation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotNull(adsText.getAnimation());
        // From that point the separator and the other rows animate too.
        assertNotNull(about.findViewById(R.id.topSeparatorView).getAnimation());
        assertNotNull(developers.getChildAt(1).getAnimation());

        // The total reaches 20.1 s, past the sound's 20 s length, so the player has ended and the
        // animations are cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound[0]).getState());
        assertNull(adsText.getAnimation());
        assertNull(first.getAnimation());
    }

    @Test
    public void pausingTheAboutScreenStopsTheEasterEgg() throws Exception {
        feed("{\"ad_apps\": []}");
        ActivityController<AboutActivity> controller = openAbout();
        ViewGroup developers = (ViewGroup) controller.get().findViewById(R.id.developersLinearLayout);
        developers.getChildAt(0).findViewById(R.id.avatarImageView).performLongClick();
        // Pausing right after the long click must end the sound and clear the row's animation at
        // once.
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound[0]).getState());
        assertNull(developers.getChildAt(0).getAnimation());
        // Idling 16 s goes past the 15 s step, so the delayed ads-text animation must have been
        // cancelled as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertNull(controller.get().findViewById(R.id.adsTextView).getAnimation());
    }

    @Test
    public void enabledBannersOfOtherAppsShowAndAFailureClearsThem() throws Exception {
        // A 320x50 PNG is written into the served folder, for the banners to load.
        BufferedImage image = new BufferedImage(320, 50, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "png", new File(folder.getRoot(), "banner.png"));
        // %2$s reuses the second argument, the app id, inside the store URL; itunes_url is null.
        String banner = "{\"name\": \"%s\", \"id\": \"%s\", \"short_desc_es\": \"-\", \"short_desc_en\": \"-\","
                + " \"enabled\": %s, \"play_store_url\": \"market://details?id=%2$s\", \"itunes_url\": null,"
                + " \"banner_url\": \"" + server.url("banner.png") + "\"}";
        // Three entries: an enabled other app, this app's own package, and a disabled one; only
        // the first may show.
        feed("{\"ad_apps\": [" + String.format(banner, "Tea Timer", "norvalor.teatimer", true) + ", "
                + String.format(banner, "cPerdidas", "alrato.cperdidas", true) + ", "
                + String.format(banner, "Mine Rush", "norvalor.minerush", false) + "]}");
        AboutActivity about = openAbout().get();

        ViewGroup banners = (ViewGroup) about.findViewById(R.id.bannersLinearLayout);
        // Loading happens off the main thread, so the test waits until there is one row whose
        // download buttons are visible.
        AppTestSupport.waitFor(() -> banners.getChildCount() == 1
                && banners.getChildAt(0).findViewById(R.id.buttonsDownload).getVisibility() == View.VISIBLE);
        View item = banners.getChildAt(0);
        assertNotNull(((ImageView) item.findViewById(R.id.avatarImageView)).getDrawable());
        // A null itunes_url hides that button; the other store buttons are hidden too, and only
        // the Play Store one shows.
        assertEquals(View.GONE, item.findViewById(R.id.itunesImageView).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.appworldImageView).getVisibility());
        View playStore = item.findViewById(R.id.playStoreImageView);
        assertEquals(View.VISIBLE, playStore.getVisibility());
        playStore.performClick();
        assertEquals("market://details?id=norvalor.teatimer", shadowOf(app).getNextStartedActivity().getDataString());

        // A feed without the ad_apps key counts as a failure, and must empty the banner list.
        feed("{\"apps\": []}");
        // A fresh fetch is started directly, without reopening the screen.
        new NorvaLorUpdater().getAds(about);
        AppTestSupport.waitFor(() -> banners.getChildCount() == 0);

        // An empty answer is a failure too.
        feed("{\"ad_apps\": [" + String.format(banner, "Tea Timer", "norvalor.teatimer", true) + "]}");
        new NorvaLorUpdater().getAds(about);
        AppTestSupport.waitFor(() -> banners.getChildCount() == 1);
        // An empty body must clear the banner that the previous fetch put back.
        feed("");
        new NorvaLorUpdater().getAds(about);
        AppTestSupport.waitFor(() -> banners.getChildCount() == 0);
    }
}
