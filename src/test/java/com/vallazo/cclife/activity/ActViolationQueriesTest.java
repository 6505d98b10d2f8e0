/*
 * Tests the traffic violation query screen, reached from the home screen's entry or opened bare.
 * Each test waits for the dialog shown at setup to close, then picks city and plate prefix through
 * pick, where a negative position skips a step so that later calls change only part of the input.
 * The city decides which number field is shown, engine or frame. The query either starts
 * ActViolationResult with the service's records or shows the service's message in a HintDialog.
 * backend.traces is counted to find the request this query sent.
 */
package com.vallazo.cclife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.vallazo.cclife.AppTestBase;
import com.vallazo.cclife.R;
import com.vallazo.cclife.view.ExplainImageDialog;
import com.vallazo.cclife.view.HintDialog;
import com.vallazo.cclife.wheel.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ActViolationQueriesTest extends AppTestBase {

    /** Home's violation entry, 深圳 (frame no. asked), 粤 + B54321: the service's record reaches ActViolationResult. */
    @Test
    public void queryOpensResultWithRecords() {
        // The home screen's entry starts the query screen, and its Intent is used to build it.
        ActIndex index = Robolectric.buildActivity(ActIndex.class).setup().get();
        index.findViewById(R.id.index_violation_queries).performClick();
        ActViolationQueries act = open(shadowOf(index).getNextStartedActivity());
        // Province 1 and city 1 give 深圳, prefix position 1 gives 粤, and B54321 is typed as the
        // plate.
        pick(act, 1, 1, 1, "B54321");
        assertEquals("深圳", ((TextView) act.findViewById(R.id.violation_queries_city)).getText().toString());
        // For this city the engine number field is hidden and the frame number field is shown.
        assertEquals(View.GONE, act.findViewById(R.id.violation_queries_engine_no_container).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.violation_queries_frame_no_container).getVisibility());
        ((EditText) act.findViewById(R.id.violation_queries_frame_no)).setText("123456");
        // Counted before the click, so the trace at this index is the one this query sends.
        int traces = backend.traces.size();
        act.findViewById(R.id.violation_queries_btn_query).performClick();
        // Waits for both the next activity and the new trace, so traces is never read before the
        // request has been recorded.
        waitUntil(() -> shadowOf(act).peekNextStartedActivity() != null && backend.traces.size() > traces);

        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(ActViolationResult.class.getName(), next.getComponent().getClassName());
        // The service's single record reaches the result screen as a one-element JSON array in
        // violation_json.
        assertEquals("[{\"occur_date\":\"2015-05-20 21:10:00\",\"occur_area\":\"深圳市南山区深南大道\",\"money\":150,\"fen\":6}]",
                next.getStringExtra("violation_json"));
        // The recorded request carries thirdPartyApiType 1.
        assertEquals("1", backend.traces.get(traces).get("thirdPartyApiType").getAsString());
    }

    /** Where the numbers are found; the checks in their order, the city's own number, then a refusal from the service (2000, no records). */
    @Test
    public void refusesMissingFieldsThenShowsServiceMessage() {
        // Opened with a null Intent, since this path needs no extras.
        ActViolationQueries act = open(null);
        act.findViewById(R.id.violation_queries_explain).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExplainImageDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // With nothing chosen yet, the first refusal is the missing city.
        query(act);
        assertEquals(act.getString(R.string.hint_select_violation_city), ShadowToast.getTextOfLatestToast());
        // Province 1 and city 0 give a city that asks for the engine number instead of the frame
        // number.
        pick(act, 1, 0, -1, "");
        assertEquals(View.VISIBLE, act.findViewById(R.id.violation_queries_engine_no_container).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.violation_queries_frame_no_container).getVisibility());
        query(act);
        assertEquals(act.getString(R.string.hint_select_plate_prefix), ShadowToast.getTextOfLatestToast());
        // -1 keeps the city; prefix 1 is chosen, which leaves the empty plate to be refused.
        pick(act, -1, 0, 1, "");
        query(act);
        assertEquals(act.getString(R.string.hint_invalid_plate_num), ShadowToast.getTextOfLatestToast());
        // Only the plate is typed, so the engine number is now the one thing missing.
        pick(act, -1, 0, -1, "A00000");
        query(act);
        // The hint is compared as plain text, not as a string resource, because it comes with the
        // chosen city.
        assertEquals("输入发动机号后面6位", ShadowToast.getTextOfLatestToast());
        ((EditText) act.findViewById(R.id.violation_queries_engine_no)).setText("654321");
        query(act);
        // This plate is refused by the service. Its message is shown in a HintDialog and no result
        // screen starts.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof HintDialog);
        assertEquals("无违章记录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hint_message)).getText().toString());
        assertEquals(null, shadowOf(act).getNextStartedActivity());
    }

    private static ActViolationQueries open(Intent intent) {
        ActViolationQueries act = Robolectric.buildActivity(ActViolationQueries.class, intent).setup().get();
        // Setup leaves a dialog showing, and tests go on only once it has closed, so later
        // getLatestDialog calls see their own dialogs.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return act;
    }

    /** Picks the city in the wheels and the prefix in the popup's grid (a position below 0 skips it), then types the plate. */
    private static void pick(ActViolationQueries act, int province, int city, int prefix, String plate) {
        // Both wheels are set before confirm; the city wheel is set after the province wheel, so
        // the city index is taken within the chosen province.
        if (province >= 0) {
            act.findViewById(R.id.violation_queries_city_container).performClick();
            ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.region_select_provice)).setCurrentItem(province);
            ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.region_select_city)).setCurrentItem(city);
            ShadowDialog.getLatestDialog().findViewById(R.id.region_select_btn_confirm).performClick();
        }
        if (prefix >= 0) {
            act.findViewById(R.id.violation_queries_plate_prefix).performClick();
            GridView grid = null;
            // The prefix grid lives in a popup window, not a dialog, so it is found by searching
            // every window root view, with the last match kept.
            for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
                if (v.findViewById(R.id.csy_province_pick_grid) != null) {
                    grid = v.findViewById(R.id.csy_province_pick_grid);
                }
            }
            // A null view is passed, and position and id are both the prefix index.
            grid.performItemClick(null, prefix, prefix);
        }
        ((EditText) act.findViewById(R.id.violation_queries_plate_num)).setText(plate);
    }

    private static void query(ActViolationQueries act) {
        act.findViewById(R.id.violation_queries_btn_query).performClick();
    }
}
