/*
 * Covers the missed-call flow: a typed number starts an ACTION_CALL, going off-hook hangs up
 * through the ITelephony handed in before each test, and going back to idle reopens MainActivity,
 * after which later call states are ignored. It also checks that blank input only shows a toast,
 * that the clear cross clears the field, and that the DO_MISSED_CALL shortcut intent calls its
 * number and finishes the activity.
 */
package alrato.cperdidas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import alrato.cperdidas.ui.ChoosePhoneActivity;
import alrato.cperdidas.ui.MainActivity;

import com.android.internal.telephony.ITelephony;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(CperdidasTestRunner.class)
public class MissedCallTest {

    private final Application app = (Application) AppTestSupport.context();
    /**
     * JUnit makes a new instance for each test, so this count of hang-ups starts at 0 in every
     * test.
     */
    private int endCalls;

    @Before
    public void handInThePhonesTelephony() {
        // Runs before each test, so every test sees a telephony object whose endCall only counts
        // the call and reports success.
        TelephonyManager.setupITelephonyForTest(new ITelephony() {
            @Override
            public boolean endCall() {
                endCalls++;
                return true;
            }
        });
    }

    /**
     * A call intent must carry ACTION_CALL, a tel: URI holding the exact number and
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private static void assertCallTo(String number, Intent intent) {
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        assertEquals("tel:" + number, intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void typedNumberIsCalledAndHungUpAfterGoingOffHook() throws Exception {
        MainActivity main = (MainActivity) AppTestSupport.launch().get();
        ((EditText) main.findViewById(R.id.numberPhoneEditText)).setText(" 600123456 ");
        main.findViewById(R.id.missedCallButton).performClick();
        // The input was typed with spaces around it, so the expected "tel:600123456" shows that
        // the number is trimmed before it is dialled.
        assertCallTo("600123456", shadowOf(app).getNextStartedActivity());

        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        long start = System.currentTimeMillis();
        // The hang-up happens inside this call, and at least 7000 ms must pass on the clock
        // between start and the hang-up.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(1, endCalls);
        assertTrue(System.currentTimeMillis() - start >= 7000);

        // The hang-up brings the phone back to idle, and the listener takes the user back to the app.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, back.getAction());

        // No longer listening: a later off-hook hangs up nothing.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // The count stays at 1, so the listener was removed when the phone went back to idle.
        assertEquals(1, endCalls);
    }

    @Test
    public void blankInputShowsIncorrectNumberAndTheCrossClearsTheField() throws Exception {
        MainActivity main = (MainActivity) AppTestSupport.launch().get();
        EditText number = (EditText) main.findViewById(R.id.numberPhoneEditText);
        View button = main.findViewById(R.id.missedCallButton);
        View cross = main.findViewById(R.id.clearCrossImageView);

        // Both the empty string and whitespace alone count as blank. For both, the cross stays
        // hidden, a toast is shown and no activity is started.
        for (String blank : new String[] {"", "   "}) {
            ShadowToast.reset();
            number.setText(blank);
            assertEquals(View.GONE, cross.getVisibility());
            button.performClick();
            assertEquals(main.getString(R.string.incorrectnumber), ShadowToast.getTextOfLatestToast());
            // A null here means that no call intent was started.
            assertNull(shadowOf(app).getNextStartedActivity());
        }

        number.setText("600123456");
        assertEquals(View.VISIBLE, cross.getVisibility());
        cross.performClick();
        assertEquals("", number.getText().toString());
        assertEquals(View.GONE, cross.getVisibility());
    }

    @Test
    public void shortcutIntentCallsItsNumberAndFinishes() {
        Intent shortcut = new Intent("alrato.cperdidas.DO_MISSED_CALL");
        shortcut.putExtra(ChoosePhoneActivity.KEY_MISSED_CALL, "600987654");
        // Calling only create() is enough: the call starts while the activity is being created,
        // and the activity is already finishing.
        ChoosePhoneActivity activity = Robolectric.buildActivity(ChoosePhoneActivity.class, shortcut).create().get();
        assertCallTo("600987654", shadowOf(app).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
