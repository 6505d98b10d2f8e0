/*
 * Checks the coach's bookings screen across two users. A first user becomes a trainee and books a
 * slot through ActOrder4TraineeTest.book, and then a second new user becomes a coach. The coach
 * screen must show this coach's default name and list the booked "date time" among its rows.
 */
package com.vallazo.cclife.activity;

import static com.vallazo.cclife.activity.ActCoachInfoTest.becomeCoach;
import static com.vallazo.cclife.activity.ActOrder4TraineeTest.book;
import static com.vallazo.cclife.activity.ActOrder4TraineeTest.list;
import static com.vallazo.cclife.activity.ActTraineeInfoTest.becomeTrainee;
import static com.vallazo.cclife.activity.ActTraineeInfoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListAdapter;

import com.vallazo.cclife.AppTestBase;
import com.vallazo.cclife.R;
import com.vallazo.cclife.model.CoachPlan;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ActOrder4CoachTest extends AppTestBase {

    /** A trainee of 北京东方驾校 books; a new coach of that school sees the booking. */
    @Test
    public void showsCoachNameAndTheBookingsOfTheSchool() {
        loginNewUser();
        becomeTrainee();
        String booked = book(Robolectric.buildActivity(ActOrder4Trainee.class).setup().get());
        // The second login replaces the trainee as the current user, and the returned phone gives
        // the expected default name.
        String phone = loginNewUser();
        becomeCoach();
        Activity a = Robolectric.buildActivity(ActOrder4Coach.class).setup().get();
        assertEquals("用户" + phone.substring(7), text(a, R.id.coach_order_coach_name));
        ListAdapter plans = list(a, R.id.coach_order_ordered_list).getAdapter();
        // Each row is joined as "date slot;", so a match for booked + ";" has to end where a row
        // ends.
        String rows = "";
        for (int i = 0; i < plans.getCount(); i++) {
            CoachPlan p = (CoachPlan) plans.getItem(i);
            rows += p.getDatingCarDate() + " " + p.getTrainingTimeSlotName() + ";";
        }
        // The joined rows are the failure message, which shows what was listed.
        assertTrue(rows, rows.contains(booked + ";"));
    }
}
