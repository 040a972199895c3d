/*
 * Reads every phone row from the contacts provider, sorted by display name. It turns each row into
 * a ContactItem.Wrapper holding id, name, number and photo. Rows map one to one to wrappers, so a
 * contact with two numbers gives two wrappers and its photo is read twice.
 */
package alrato.cperdidas.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import alrato.cperdidas.ui.items.ContactItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ContactUtils
{
    /**
     * The order here fixes the column indexes 0, 1 and 2 that readContacts reads.
     */
    private static final String[] PHONE_PROJECTION = {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER};

    /**
     * One wrapper for each phone number of the contacts, ordered by name, with the contact's photo.
     */
    public static List<ContactItem.Wrapper> readContacts(ContentResolver cr)
    {
        List<ContactItem.Wrapper> wrappers = new ArrayList<ContactItem.Wrapper>();
        // The provider sorts by display name, so the list comes back already ordered and is not
        // sorted again here.
        Cursor cursor = cr.query(Phone.CONTENT_URI, PHONE_PROJECTION, null, null, Phone.DISPLAY_NAME + " ASC");
        if (cursor == null)
        {
            // A null cursor gives an empty list rather than an error.
            return wrappers;
        }
        try
        {
            while (cursor.moveToNext())
            {
                ContactItem.Wrapper w = new ContactItem.Wrapper();
                w.setId(cursor.getLong(0));
                w.setName(cursor.getString(1));
                w.setPhone(cursor.getString(2));
                // Each row makes one more photo query, keyed by the row's contact id.
                w.setImage(loadContactPhoto(cr, w.getId()));
                wrappers.add(w);
            }
        }
        finally
        {
            // Closes the cursor even when a row or a photo load throws partway through.
            cursor.close();
        }
        return wrappers;
    }

    /**
     * The contact's photo, or null when it has none.
     */
    public static Bitmap loadContactPhoto(ContentResolver cr, long contactId)
    {
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr, uri);
        if (input == null)
        {
            // Null means the contact has no photo stream.
            return null;
        }
        try
        {
            // decodeStream returns null when the bytes are not an image it can decode.
            return BitmapFactory.decodeStream(input);
        }
        finally
        {
            try
            {
                // A close failure is only printed; the decoded bitmap is still returned.
                input.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
}
