/*
 * Turns a Serializable object graph into one Base64 line and back. serialize and deserialize use
 * the same NO_WRAP flag, so a string made by one is read by the other. Classes in the graph must
 * still be loadable when it is read back, or deserialize throws ClassNotFoundException.
 */
package alrato.utils.io;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Java serialization in a string form (Base64), for keeping objects in SharedPreferences.
 */
public class ObjectSerializer
{
    public static String serialize(Serializable obj) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(obj);
        // Closing the stream flushes its buffered block data before toByteArray; without this the
        // output could be cut short.
        out.close();
        // NO_WRAP keeps the text on one line, with no line breaks inserted.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static Object deserialize(String str) throws IOException, ClassNotFoundException
    {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
        try
        {
            return in.readObject();
        }
        finally
        {
            in.close();
        }
    }
}
