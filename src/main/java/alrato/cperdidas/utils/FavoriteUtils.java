/*
 * Keeps the favorites list as one serialized string under a single key in a private
 * SharedPreferences file. readFavs decodes it, attaches each contact photo and sorts the result.
 * saveFavs encodes the list and commits it. readFavs returns an empty list, never null, when
 * nothing is stored or decoding fails.
 */
package alrato.cperdidas.utils;

import android.content.Context;
import android.content.SharedPreferences;

import alrato.cperdidas.ov.Favorite;
import alrato.utils.io.ObjectSerializer;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavoriteUtils
{
    public static final String PREFS_NAME = "alrato.cPerdidas.prefs";
    private static final String PREFS_LIST_FAV = "alrato.cPerdidas.favList";
    public static final String PREFS_WIDGET_NAME = "alrato.cPerdidas.prefs";


    public static List<Favorite> readFavs(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        List<Favorite> favList = null;
        try
        {
            // Defaults to a serialized empty list, so a missing key decodes to an empty list
            // instead of failing.
            String strFavList = prefs.getString(PREFS_LIST_FAV, ObjectSerializer.serialize(new ArrayList<Favorite>()));
            favList = (List<Favorite>) ObjectSerializer.deserialize(strFavList);

            if (favList != null && favList.size() > 0) {

                for (Favorite f : favList) {
                    // Photos are looked up from the device contacts on every read, using each
                    // favorite's agenda id.
                    f.setImage(ContactUtils.loadContactPhoto(context.getContentResolver(), f.getIdAgenda()));
                }

                // Sorts by Favorite's natural ordering.
                Collections.sort(favList);
            }

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs after either caught exception, so callers always get a usable list.
            if (favList == null){
                favList = new ArrayList<Favorite>();

            }
        }
        return favList;
    }

    public static boolean saveFavs(Context context,List<Favorite> favList)
    {
        boolean saved = false;
        try
        {
            SharedPreferences  prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            // The cast requires a serializable list such as an ArrayList; commit writes
            // synchronously before returning.
            String serList = ObjectSerializer.serialize((Serializable)favList);
            editor.putString(PREFS_LIST_FAV,serList);

            editor.commit();
            // Only an IOException from serialization leaves this false.
            saved = true;

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return saved;
    }
}
