/*
 * Tests launcher shortcuts for the contacts added before each test. ACTION_CREATE_SHORTCUT must
 * resolve to CreateShortcutActivity. That activity starts ChoosePhoneActivity for a result, and
 * picking a row hands the result back to it. It then finishes with the shortcut's name, a call
 * intent for ChoosePhoneActivity that carries the number, and either a 72 dp bitmap of the
 * contact's photo or the launcher icon resource. The in-app path must broadcast INSTALL_SHORTCUT
 * with the same data.
 */
package alrato.cperdidas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import alrato.cperdidas.ov.Favorite;
import alrato.cperdidas.ui.ChoosePhoneActivity;
import alrato.cperdidas.ui.CreateShortcutActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

@RunWith(CperdidasTestRunner.class)
public class ShortcutTest {

    private final PackageManager pm = AppTestSupport.context().getPackageManager();

    @Before
    public void contacts() throws Exception {
        AppTestSupport.addContacts();
    }

    private String resolve(Intent intent) {
        // Returns the activity class that the manifest maps the intent to, so the test checks the
        // real routing and not just the class it named.
        return pm.resolveActivity(intent, 0).activityInfo.name;
    }

    /** The launcher's shortcut picker: the contact at position of the list is picked. */
    private Intent pickShortcut(int position) throws Exception {
        Intent create = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        assertEquals(CreateShortcutActivity.class.getName(), resolve(create));
        CreateShortcutActivity creator = Robolectric.buildActivity(CreateShortcutActivity.class, create).setup().get();

        // The shadow records the creator's startActivityForResult without running it, so the test
        // builds the picker itself from the recorded intent.
        ShadowActivity.IntentForResult request = shadowOf(creator).getNextStartedActivityForResult();
        Intent choose = request.intent;
        assertEquals(ChoosePhoneActivity.class.getName(), resolve(choose));
        ChoosePhoneActivity picker = Robolectric.buildActivity(ChoosePhoneActivity.class, choose).setup().get();
        ViewGroup root = (ViewGroup) picker.findViewById(R.id.rootLayout);
        // The list is found by its place in the layout, as the first child of rootLayout's first
        // child, so moving it in the layout breaks this lookup.
        ListView list = (ListView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        // Contacts load asynchronously, so the test waits until the adapter holds all 7 rows
        // before asking for a row.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 7);
        View row = list.getAdapter().getView(position, null, list);
        // In picker mode the add-favorite button of a row is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.addFavoriteButton).getVisibility());

        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        assertTrue(picker.isFinishing());
        // Nothing carries the picker's result back on its own here, so it is handed to the creator
        // with the request code that the creator used.
        shadowOf(creator).callOnActivityResult(request.requestCode, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        assertTrue(creator.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(creator).getResultCode());
        return shadowOf(creator).getResultIntent();
    }

    private void assertShortcut(Intent shortcut, String name, String number) {
        assertEquals(name, shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent call = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ChoosePhoneActivity.class.getName(), resolve(call));
        assertEquals(number, call.getStringExtra(ChoosePhoneActivity.KEY_MISSED_CALL));
    }

    @Test
    public void launcherPickerGivesAShortcutWithTheContactsPhotoOrTheAppIcon() throws Exception {
        Intent withPhoto = pickShortcut(2);
        assertShortcut(withPhoto, "Ana", "600111111");
        Bitmap icon = withPhoto.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        // 72 dp is converted to pixels with the screen density. For example, density 1.5 gives 108
        // px and density 1 gives 72 px.
        int px = Math.round(72 * AppTestSupport.context().getResources().getDisplayMetrics().density);
        assertEquals(px, icon.getWidth());
        assertEquals(px, icon.getHeight());
        // When the shortcut has the photo bitmap, it carries no icon resource, and the reverse
        // holds for a contact without a photo.
        assertNull(withPhoto.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE));

        Intent withoutPhoto = pickShortcut(4);
        assertShortcut(withoutPhoto, "Bruno", "600444444");
        assertNull(withoutPhoto.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
        Intent.ShortcutIconResource res = withoutPhoto.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        // Resource names are compared instead of ids.
        assertEquals(AppTestSupport.context().getResources().getResourceName(R.drawable.launchericon), res.resourceName);
    }

    @Test
    public void inAppShortcutIsBroadcastToTheLauncher() throws Exception {
        Activity activity = AppTestSupport.launch().get();
        Favorite carla = new Favorite();
        carla.setDisplayName("Carla");
        carla.setPhoneNum("600333333");
        carla.setIdAgenda(3);
        // Passing true makes the shortcut go out as a broadcast.
        CreateShortcutActivity.setupShortcut(activity, carla, true);

        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        // Only the latest broadcast is checked, because launching the app may have sent others
        // before it.
        Intent install = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertShortcut(install, "Carla", "600333333");
    }
}
