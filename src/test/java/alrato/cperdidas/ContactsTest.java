/*
 * Tests the contacts tab against four contacts put in the provider before the main screen
 * launches, two of them with photos. The list interleaves letter headers with contacts sorted by
 * name, and its adapter is a SectionIndexer whose sections match those headers. Tapping a contact,
 * or a favourite, fills the missed-call tab's number field. Starring adds or removes favourites,
 * and those favourites survive a fresh CperdidasApplication reading them back.
 */
package alrato.cperdidas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import alrato.cperdidas.ov.Favorite;
import alrato.cperdidas.ui.MainActivity;
import alrato.cperdidas.ui.items.ContactItem;
import alrato.cperdidas.ui.items.LetterHeaderFriendshipItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The project runner gives each test a fresh app environment.
 */
@RunWith(CperdidasTestRunner.class)
public class ContactsTest {

    private MainActivity main;
    private ListView contacts;

    /** The main screen on the contacts tab, once the contacts have loaded. */
    @Before
    public void openContactsTab() throws Exception {
        // Contacts are stored before launch, so the tab loads them when it starts.
        AppTestSupport.addContacts();
        main = (MainActivity) AppTestSupport.launch().get();
        // Selecting tab 1 goes through onTabSelected, which moves the pager to the contacts page.
        main.getSupportActionBar().setSelectedNavigationItem(1);
        Fragment page = AppTestSupport.page(main, 1);
        // The contacts list is taken as the first child of the page's root view.
        contacts = (ListView) ((ViewGroup) page.getView()).getChildAt(0);
        // 7 rows: 4 contacts plus headers for the letters A, B and C.
        AppTestSupport.waitFor(() -> contacts.getAdapter().getCount() == 7);
    }

    private View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row on each call, so each assertion
        // sees the adapter's current state.
        return list.getAdapter().getView(position, null, list);
    }

    private void tap(ListView list, int position) {
        // Goes through the list's item-click listener, as a real tap would.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
    }

    private void star(ListView list, int position) {
        row(list, position).findViewById(R.id.addFavoriteButton).performClick();
    }

    private String number() {
        return ((EditText) main.findViewById(R.id.numberPhoneEditText)).getText().toString();
    }

    @Test
    public void contactsShowUnderSortedLettersAndATapFillsTheMissedCallTab() {
        // The headers fall at positions 0, 3 and 5, each followed by its contacts in name order.
        String[] expected = {"A", "Alberto", "Ana", "B", "Bruno", "C", "Carla"};
        for (int i = 0; i < expected.length; i++) {
            View row = row(contacts, i);
            int text = row instanceof LetterHeaderFriendshipItem ? R.id.textView1 : R.id.nameTextView;
            assertEquals(expected[i], ((TextView) row.findViewById(text)).getText().toString());
        }

        // Position 4 is the only contact under B; the tap must copy its number and switch back to
        // tab 0.
        tap(contacts, 4);
        assertEquals("600444444", number());
        assertEquals(0, main.getSupportActionBar().getSelectedNavigationIndex());
    }

    @Test
    public void fastScrollSectionsMatchTheHeaderPositions() {
        SectionIndexer indexer = (SectionIndexer) contacts.getAdapter();
        assertEquals(Arrays.asList("A", "B", "C"), Arrays.asList(indexer.getSections()));
        // Each section maps to its header's position, and each row maps back to the section it
        // sits under; for example, position 4 is in section 1.
        int[] headers = {0, 3, 5};
        for (int s = 0; s < headers.length; s++) {
            assertEquals(headers[s], indexer.getPositionForSection(s));
        }
        int[] sections = {0, 0, 0, 1, 1, 2, 2};
        for (int p = 0; p < sections.length; p++) {
            assertEquals(sections[p], indexer.getSectionForPosition(p));
        }
    }

    @Test
    public void starredContactsAreFavouritesKeptAcrossARestart() throws Exception {
        ListView favourites = (ListView) main.findViewById(R.id.favoritesListView);
        // Position 2 is the second contact under A, one of the two with a photo.
        star(contacts, 2);
        assertEquals(1, favourites.getAdapter().getCount());
        ContactItem favourite = (ContactItem) row(favourites, 0);
        assertEquals("Ana", ((TextView) favourite.findViewById(R.id.nameTextView)).getText().toString());
        assertNotNull(((ImageView) favourite.findViewById(R.id.imageView)).getDrawable());
        // Once starred, the contact's button shows the remove-favourite drawable.
        assertEquals(R.drawable.favs_add_negative, shadowOf(((ImageView) row(contacts, 2)
                .findViewById(R.id.addFavoriteButton)).getDrawable()).getCreatedFromResId());

        tap(favourites, 0);
        assertEquals("600111111", number());

        // After starring positions 6 and 4 and unstarring favourite 0, two favourites are left.
        star(contacts, 6);
        star(contacts, 4);
        star(favourites, 0);
        assertEquals(2, favourites.getAdapter().getCount());
        // The unstarred contact's button is back to the add drawable.
        assertEquals(R.drawable.favs_add, shadowOf(((ImageView) row(contacts, 2)
                .findViewById(R.id.addFavoriteButton)).getDrawable()).getCreatedFromResId());

        // A new application attached to the same context loads favourites from storage, which
        // shows they were saved.
        CperdidasApplication restarted = new CperdidasApplication();
        shadowOf(restarted).callAttach(AppTestSupport.context());
        restarted.onCreate();
        List<String> names = new ArrayList<String>();
        for (Favorite f : restarted.getFavoriteList()) {
            names.add(f.getDisplayName());
        }
        // Position 4's contact comes first although position 6 was starred first.
        assertEquals(Arrays.asList("Bruno", "Carla"), names);
        // Only the photo-less contact comes back without an image; the other keeps its photo.
        assertNull(restarted.getFavoriteList().get(0).getImage());
        assertNotNull(restarted.getFavoriteList().get(1).getImage());
    }
}
