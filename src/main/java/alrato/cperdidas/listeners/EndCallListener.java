/*
 * Hangs up a call a fixed time after the line goes off-hook, using the internal telephony
 * interface. Once the line is idle again, it stops listening and can bring a given activity back
 * to the front. The caller registers it with the TelephonyManager passed in, and that same manager
 * is later used to unregister it.
 */
package alrato.cperdidas.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.ITelephony;

public class EndCallListener extends PhoneStateListener {
	private static final String LOG_TAG = "MSG";
	private int delayTime=0;
	private boolean called;
	private ITelephony iTelephony;
	private boolean returnToAct;
	private Activity act;
	private TelephonyManager tman;
	public EndCallListener(ITelephony _iTelephony, TelephonyManager tman, int delay){
		this.iTelephony = _iTelephony;
		this.tman = tman;
		this.delayTime = delay;
	}
	public EndCallListener(ITelephony _iTelephony,  Activity main, TelephonyManager tman, int delay){
		this(_iTelephony, tman, delay);
		act = main;
	}
	public EndCallListener(ITelephony _iTelephony,  Activity main, TelephonyManager tman, int delay, boolean _returnToAct){
		this(_iTelephony, main, tman, delay);
		if (main!=null)
		this.returnToAct=_returnToAct;
	}
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_OFFHOOK:
				try{
					// Blocks the thread delivering the callback for 7 seconds plus delayTime
					// seconds; with a delay of 3 that is 10 seconds before endCall.
					Thread.sleep(6000);
					Thread.sleep(1000);
					Thread.sleep(delayTime*1000);
					iTelephony.endCall();
					called=true;
				}catch (InterruptedException ie){
					ie.printStackTrace();
					Log.i(LOG_TAG, "FAIL thread interr ");
				}catch (RemoteException re){
					re.printStackTrace();
					Log.i(LOG_TAG, "FAIL droping call! ");
				}
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			// Unregisters only after this listener has ended a call, so an idle event sent at
			// registration time leaves it still listening.
			if (called)
				tman.listen(this, PhoneStateListener.LISTEN_NONE);
			if (called&&returnToAct){
				if (act!=null){
					Intent i = new Intent(act, act.getClass());
		            i.setAction(Intent.ACTION_MAIN);
		            i.addCategory(Intent.CATEGORY_LAUNCHER);
		            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            act.startActivity(i);
				}
			}
			break;

		default:
			break;
		}
	}
}
