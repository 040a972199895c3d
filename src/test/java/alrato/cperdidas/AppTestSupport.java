package alrato.cperdidas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import alrato.cperdidas.ui.MainActivity;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;

import norvalor.bcadmanager.BCAppAds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.ContactsStandIn;

/** What the tests share: the launcher's start, the device's contacts, waiting for worker threads. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity that the package manager gives for the launcher, as a launcher does. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Registers the stand-in contacts provider and puts a few contacts in it; Ana and Carla have photos. */
    public static void addContacts() throws IOException {
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        addContact(3, "Carla", "600333333", Color.RED);
        addContact(1, "Ana", "600111111", Color.BLUE);
        addContact(4, "Bruno", "600444444", null);
        addContact(2, "Alberto", "600222222", null);
    }

    private static void addContact(long id, String name, String phone, Color photo) throws IOException {
        ContentValues values = new ContentValues();
        values.put(Phone.CONTACT_ID, id);
        values.put(Phone.DISPLAY_NAME, name);
        values.put(Phone.NUMBER, phone);
        if (photo != null) {
            BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.getGraphics();
            graphics.setColor(photo);
            graphics.fillRect(0, 0, 96, 96);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            values.put(ContactsContract.Contacts.Photo.PHOTO, png.toByteArray());
        }
        context().getContentResolver().insert(Phone.CONTENT_URI, values);
    }

    /** The house ad that the strip shows; fails when it shows something else. */
    public static BCAppAds shownHouseAd(ImageView strip) {
        int resId = shadowOf(strip.getDrawable()).getCreatedFromResId();
        for (BCAppAds ad : BCAppAds.values()) {
            if (ad.getResId() == resId) {
                return ad;
            }
        }
        throw new AssertionError("not a house ad: " + resId);
    }

    /** The main screen's tab page at position, as its ViewPager tags it. */
    public static Fragment page(MainActivity main, int position) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    /** Runs the main looper until the condition holds, while worker threads do their part. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached in 5 s", condition.getAsBoolean());
    }
}
