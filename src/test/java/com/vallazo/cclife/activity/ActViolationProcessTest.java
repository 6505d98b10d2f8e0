/*
 * Checks the violation processing screen, which gets the chosen records as a JSON array in
 * selected_violation_json. It reuses the two records from ActViolationResultTest and reads the
 * totals back from the screen's TextViews.
 */
package com.vallazo.cclife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.vallazo.cclife.AppTestBase;
import com.vallazo.cclife.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ActViolationProcessTest extends AppTestBase {

    /** Fines and points of the records it got are added up; confirm gives the hint, cancel goes back. */
    @Test
    public void sumsFinesAndPoints() {
        Intent intent = new Intent().putExtra("selected_violation_json",
                "[" + ActViolationResultTest.A + "," + ActViolationResultTest.B + "]");
        ActViolationProcess act = Robolectric.buildActivity(ActViolationProcess.class, intent).setup().get();
        // Fines of 200 and 100 give -300 and points of 3 and 0 give -3, so the totals are shown
        // negated.
        assertEquals("-300", text(act, R.id.violation_process_forfeit));
        assertEquals("-3", text(act, R.id.violation_process_deduct));
        act.findViewById(R.id.violation_process_btn_confirm).performClick();
        // Confirm shows a dialog whose message is the hint_function_developing text.
        assertEquals(act.getString(R.string.hint_function_developing),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hint_message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // Cancel closes the screen.
        act.findViewById(R.id.violation_process_btn_cancel).performClick();
        assertTrue(act.isFinishing());
    }

    private static String text(ActViolationProcess act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }
}
