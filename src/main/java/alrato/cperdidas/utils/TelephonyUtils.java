package alrato.cperdidas.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import alrato.cperdidas.listeners.EndCallListener;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

public class TelephonyUtils
{
    private Context context;

    public TelephonyUtils(Context context)
    {
        this.context = context;
    }

    /**
     * Calls the phone and hangs up once the call has been off-hook for 7 s plus delay seconds.
     * Given an Activity, the listener brings it back when the call is over.
     */
    public void doMissedCall(String phone, int delay)
    {
        TelephonyManager tman = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        ITelephony iTelephony = getITelephony(tman);
        EndCallListener listener;
        if (context instanceof Activity)
        {
            listener = new EndCallListener(iTelephony, (Activity) context, tman, delay, true);
        }
        else
        {
            listener = new EndCallListener(iTelephony, tman, delay);
        }
        tman.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);

        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(callIntent);
    }

    /**
     * The phone's ITelephony, through TelephonyManager's hidden getITelephony().
     */
    private static ITelephony getITelephony(TelephonyManager tman)
    {
        try
        {
            Method method = TelephonyManager.class.getDeclaredMethod("getITelephony");
            method.setAccessible(true);
            return (ITelephony) method.invoke(tman);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
