/*
 * Tests the trainee booking screen and holds helpers that ActOrder4CoachTest reuses. list waits
 * for rows, row reads two text fields of the first row, confirm taps OK in the confirmation
 * dialog, and book runs a full query and booking. The tests cover: the booked tab showing a new
 * booking and cancelling it, a new query putting a free plan in the booked row's place, a booked
 * row keeping its disabled button after scrolling, a single no-network toast, and the date pickers
 * keeping the query range.
 */
package com.vallazo.cclife.activity;

import static com.vallazo.cclife.activity.ActTraineeInfoTest.becomeTrainee;
import static com.vallazo.cclife.activity.ActTraineeInfoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vallazo.cclife.AppTestBase;
import com.vallazo.cclife.R;
import com.vallazo.cclife.model.AvailablePlan;
import com.vallazo.cclife.view.NewAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class ActOrder4TraineeTest extends AppTestBase {

    /** Waits for the list to show rows. */
    static ListView list(Activity a, int id) {
        // Both checks are needed: the fragment's list view may not exist yet, and its rows come
        // only after the query answers.
        waitUntil(() -> a.findViewById(id) != null && ((ListView) a.findViewById(id)).getChildCount() > 0);
        return a.findViewById(id);
    }

    static String row(ListView l, int firstId, int secondId) {
        // Only child 0 is read, so callers need the list scrolled to the top.
        return ((TextView) l.getChildAt(0).findViewById(firstId)).getText() + " "
                + ((TextView) l.getChildAt(0).findViewById(secondId)).getText();
    }

    static void confirm() {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NewAlertDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.new_alert_ok).performClick();
    }

    /** Queries the whole range and books the first free slot; returns its "date time". */
    static String book(Activity a) {
        // The end date is filled in only once the screen has its range, and a query before that
        // would have no range.
        waitUntil(() -> text(a, R.id.trainee_new_order_date_to).length() > 0);
        a.findViewById(R.id.trainee_new_order_btn_query).performClick();
        ListView l = list(a, R.id.trainee_new_order_list);
        // The row is read before booking and returned as "date time", for comparison with the
        // booked tab and the coach list.
        String booked = row(l, R.id.item_available_plan_date, R.id.item_available_plan_time);
        l.getChildAt(0).findViewById(R.id.item_available_plan_btn_order).performClick();
        confirm();
        // A disabled order button marks the row as booked; the toast is checked only after that.
        waitUntil(() -> !l.getChildAt(0).findViewById(R.id.item_available_plan_btn_order).isEnabled());
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        return booked;
    }

    /** The booked tab, seen once before the booking, must show it afterwards. */
    @Test
    public void bookedLessonIsListedAndCanBeCancelled() {
        loginNewUser();
        becomeTrainee();
        Activity a = Robolectric.buildActivity(ActOrder4Trainee.class).setup().get();
        // Opening the booked tab once before booking creates its list, so the test sees whether a
        // list that already exists picks up the new booking.
        a.findViewById(R.id.order_trainee_tab_ordered).performClick();
        waitUntil(() -> a.findViewById(R.id.trainee_ordered_list) != null);
        a.findViewById(R.id.order_trainee_tab_available).performClick();
        String booked = book(a);
        a.findViewById(R.id.order_trainee_tab_ordered).performClick();
        ListView l = list(a, R.id.trainee_ordered_list);
        assertEquals(booked, row(l, R.id.item_student_plan_date, R.id.item_student_plan_time));
        l.getChildAt(0).findViewById(R.id.item_student_plan_btn_cancel).performClick();
        confirm();
        // After the cancel the list is empty, because this new user had only the one booking.
        waitUntil(() -> l.getChildCount() == 0);
        assertEquals("已取消预约", ShadowToast.getTextOfLatestToast());
    }

    /** The next query puts a free plan in the booked row's place: its button must work. */
    @Test
    public void aFreePlanInTheBookedRowCanBeBooked() {
        loginNewUser();
        becomeTrainee();
        Activity a = Robolectric.buildActivity(ActOrder4Trainee.class).setup().get();
        book(a);
        ListView l = list(a, R.id.trainee_new_order_list);
        // Time plus lesson name identify the row, so the wait below can tell when the new query
        // has replaced it.
        String booked = row(l, R.id.item_available_plan_time, R.id.item_available_plan_lesson_name);
        a.findViewById(R.id.trainee_new_order_btn_query).performClick();
        waitUntil(() -> !row(l, R.id.item_available_plan_time, R.id.item_available_plan_lesson_name).equals(booked));
        // The row view now shows a free plan, and its button must not keep the disabled state of
        // the booked plan.
        assertTrue(l.getChildAt(0).findViewById(R.id.item_available_plan_btn_order).isEnabled());
    }

    /** The booked row stays booked when it is scrolled away and back. */
    @Test
    public void theBookedRowStaysBookedAfterScrolling() {
        loginNewUser();
        becomeTrainee();
        Activity a = Robolectric.buildActivity(ActOrder4Trainee.class).setup().get();
        String booked = book(a);
        ListView l = list(a, R.id.trainee_new_order_list);
        // Scrolling to the last item moves row 0 out of view, and scrolling back binds it again.
        l.setSelection(l.getCount() - 1);
        waitUntil(() -> l.getFirstVisiblePosition() > 0);
        l.setSelection(0);
        waitUntil(() -> l.getFirstVisiblePosition() == 0);
        assertEquals(booked, row(l, R.id.item_available_plan_date, R.id.item_available_plan_time));
        assertFalse(l.getChildAt(0).findViewById(R.id.item_available_plan_btn_order).isEnabled());
    }

    /** With no network the fragment shows that hint alone, not error_data over it. */
    @Test
    public void noNetworkOnTheFragmentShowsOnlyItsHint() {
        loginNewUser();
        becomeTrainee();
        Context app = RuntimeEnvironment.getApplication();
        // Set before the screen is built, so its first load already sees no network.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        int shown = ShadowToast.shownToastCount();
        Robolectric.buildActivity(ActOrder4Trainee.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Counted from the number of toasts before the build, so the screen showed exactly one.
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.network_ungelivable), ShadowToast.getTextOfLatestToast());
    }

    private static String day(LocalDate d) {
        // Formats a date as the date buttons show it; for example 5 March gives "03月05日".
        return String.format("%02d月%02d日", d.getMonthValue(), d.getDayOfMonth());
    }

    private static void pick(Activity a, int button, LocalDate d, LocalDate shown) {
        a.findViewById(button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so 1 is subtracted.
        picker.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date listener, which updates the button text.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected text can differ from the picked date d when the screen moves it back into
        // range.
        assertEquals(day(shown), text(a, button));
    }

    /** The stand-in's range is tomorrow to 14 days on; a second query lists its own plans only. */
    @Test
    public void pickersKeepTheRangeAndEachQueryListsItsOwnPlans() {
        loginNewUser();
        becomeTrainee();
        Activity a = Robolectric.buildActivity(ActOrder4Trainee.class).setup().get();
        // min is tomorrow and max = min + 13, 14 days counting both ends; mid = min + 2. For
        // example, on the 10th the range is the 11th to the 24th and mid is the 13th.
        LocalDate min = LocalDate.now().plusDays(1), max = min.plusDays(13), mid = min.plusDays(2);
        waitUntil(() -> text(a, R.id.trainee_new_order_date_to).equals(day(max)));
        assertEquals(day(min), text(a, R.id.trainee_new_order_date_from));
        a.findViewById(R.id.trainee_new_order_btn_query).performClick();
        ListAdapter plans = list(a, R.id.trainee_new_order_list).getAdapter();
        int all = plans.getCount();

        int from = R.id.trainee_new_order_date_from, to = R.id.trainee_new_order_date_to;
        // After the end date is set to mid, a start date of max is moved back to mid, because the
        // start may not pass the end.
        pick(a, to, mid, mid);
        pick(a, from, max, mid);
        a.findViewById(R.id.trainee_new_order_btn_query).performClick();
        // The same adapter is filled again by the second query, and it holds fewer plans because
        // only mid's day is asked for.
        waitUntil(() -> plans.getCount() < all);
        for (int i = 0; i < plans.getCount(); i++) {
            assertEquals(mid.toString(), ((AvailablePlan) plans.getItem(i)).getDatingCarDate());
        }
        // A start before min is moved to min; an end before min is moved to min; an end after max
        // is moved to max.
        pick(a, from, min.minusDays(1), min);
        pick(a, to, min.minusDays(1), min);
        pick(a, to, max.plusDays(1), max);
    }
}
