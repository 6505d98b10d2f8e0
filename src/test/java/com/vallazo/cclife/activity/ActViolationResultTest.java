/*
 * Tests the violation result list. Its rows are filled from violation_json, the per-row ticks are
 * kept in step with a select-all box, and confirm passes only the ticked records on to
 * ActViolationProcess as selected_violation_json. A and B are fixed records that
 * ActViolationProcessTest also uses, so changing them changes that test's totals. open builds the
 * screen with both records and keeps the ListView, whose children are read by position.
 */
package com.vallazo.cclife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.vallazo.cclife.AppTestBase;
import com.vallazo.cclife.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ActViolationResultTest extends AppTestBase {

    /**
     * A fine of 200 and 3 points; together with B the processing test sums 300 and 3.
     */
    static final String A = "{\"occur_date\":\"2015-03-12 08:35:00\",\"occur_area\":\"北京市东城区建国门内大街\",\"money\":200,\"fen\":3}";
    /**
     * B has 0 points, so a zero is both shown and summed.
     */
    static final String B = "{\"occur_date\":\"2015-04-02 17:20:00\",\"occur_area\":\"北京市海淀区中关村大街\",\"money\":100,\"fen\":0}";

    /**
     * Set by each test, either by open or directly for the empty list.
     */
    private ActViolationResult act;
    private ListView list;

    /** Records show date, place, fine, points; the ticked one alone goes on to ActViolationProcess. */
    @Test
    public void confirmOpensProcessWithTickedRecords() {
        open();
        // Row 1 is B, so rows keep the JSON order and show time, place, fine and points.
        assertEquals("[2015-04-02 17:20:00][北京市海淀区中关村大街][100][0]", row(1));
        tick(1);
        click(R.id.violation_result_btn_confirm);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(ActViolationProcess.class.getName(), next.getComponent().getClassName());
        // Only B is passed on, as the same JSON text it was given in.
        assertEquals("[" + B + "]", next.getStringExtra("selected_violation_json"));
    }

    /** Select-all follows the rows and ticks them all; confirm with none ticked gives the hint. */
    @Test
    public void selectAllFollowsRowsAndNoneTickedIsRefused() {
        open();
        CheckBox all = (CheckBox) act.findViewById(R.id.violation_result_select_all);
        // Nothing is ticked yet, so confirm gives the hint and starts nothing.
        click(R.id.violation_result_btn_confirm);
        assertEquals(act.getString(R.string.hint_no_history_selected), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(act).getNextStartedActivity());
        tick(0);
        // One of two rows ticked leaves select-all off, and ticking the second turns it on.
        // Unticking one turns it off again without clearing the other row.
        assertFalse(all.isChecked());
        tick(1);
        assertTrue(all.isChecked());
        tick(0);
        assertFalse(all.isChecked());
        assertTrue(box(1).isChecked());
        // Clicking select-all ticks every row, but the row boxes change later, hence the wait.
        all.performClick();
        waitUntil(() -> box(0).isChecked() && box(1).isChecked());
        click(R.id.violation_result_btn_confirm);
        // Both records go on, in list order.
        assertEquals("[" + A + "," + B + "]", shadowOf(act).getNextStartedActivity().getStringExtra("selected_violation_json"));
    }

    /** An empty list: select-all, then confirm gives the hint. */
    @Test
    public void emptyListGivesTheHint() {
        act = Robolectric.buildActivity(ActViolationResult.class, new Intent().putExtra("violation_json", "[]")).setup().get();
        // On an empty list select-all has nothing to tick, so confirm must still refuse.
        click(R.id.violation_result_select_all);
        click(R.id.violation_result_btn_confirm);
        assertEquals(act.getString(R.string.hint_no_history_selected), ShadowToast.getTextOfLatestToast());
    }

    private void open() {
        Intent intent = new Intent().putExtra("violation_json", "[" + A + "," + B + "]");
        act = Robolectric.buildActivity(ActViolationResult.class, intent).setup().get();
        list = (ListView) act.findViewById(R.id.violation_result_list);
    }

    private String row(int i) {
        // getChildAt counts only the child views that exist, so an index matches its row only
        // while no row is scrolled off; here there are two rows.
        View v = list.getChildAt(i);
        String s = "";
        for (int id : new int[] { R.id.item_violation_result_time, R.id.item_violation_result_location,
                R.id.item_violation_result_forfeit, R.id.item_violation_result_deduct }) {
            s += "[" + ((TextView) v.findViewById(id)).getText() + "]";
        }
        return s;
    }

    private CheckBox box(int i) {
        return (CheckBox) list.getChildAt(i).findViewById(R.id.item_violation_result_select);
    }

    private void tick(int i) {
        box(i).performClick();
    }

    private void click(int id) {
        act.findViewById(id).performClick();
    }
}
