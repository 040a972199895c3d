/*
 * Stand-in for the phone's hidden telephony interface as the phones of this app's time exposed it
 * (Android 15's has no endCall). The phone hands in the object; the app only calls endCall.
 */
package com.android.internal.telephony;

import android.os.RemoteException;

public interface ITelephony {
    boolean endCall() throws RemoteException;
}
