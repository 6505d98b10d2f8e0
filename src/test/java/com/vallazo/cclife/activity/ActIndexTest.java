/*
 * Checks the home screen. The ad carousel is filled from the backend, and tapping an ad opens
 * ActAdsDetail with that ad's link. The first two of the six entry buttons open their screens
 * directly. While logged out, the last four go through ActLogin, and after loginNewUser they open
 * directly.
 */
package com.vallazo.cclife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.vallazo.cclife.AppTestBase;
import com.vallazo.cclife.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class ActIndexTest extends AppTestBase {

    @Test
    public void adsFillTheCarouselAndATappedAdOpensItsLink() {
        ActIndex index = Robolectric.buildActivity(ActIndex.class).setup().get();
        ViewPager pager = (ViewPager) index.findViewById(R.id.index_view_flow).findViewById(R.id.view_pager);
        // The adapter is set only once the ads have loaded.
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        Intent detail = shadowOf(index).getNextStartedActivity();
        assertEquals(ActAdsDetail.class.getName(), detail.getComponent().getClassName());
        // The link is the backend's base URL followed by the ad's path.
        assertEquals(backend.baseUrl() + "/files/ad1.html", detail.getStringExtra("ads_detail_link"));
    }

    @Test
    public void entriesOpenTheirScreensTheFourBehindLoginAfterALogin() {
        ActIndex index = Robolectric.buildActivity(ActIndex.class).setup().get();
        ShadowActivity shadow = shadowOf(index);
        int[] ids = {R.id.index_driving_test, R.id.index_violation_queries, R.id.index_registration,
                R.id.index_order, R.id.index_civilized_traffic, R.id.index_accident_dispose};
        Class<?>[] screens = {ActDrivingTest.class, ActViolationQueries.class, ActEnroll.class,
                ActOrderIndex.class, ActCivilizedTraffic.class, ActAccidentDispose.class};
        // A cancelled login for the order entry must start nothing more, so the next started
        // activity is null.
        index.findViewById(R.id.index_order).performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        for (int i = 0; i < ids.length; i++) {
            index.findViewById(ids[i]).performClick();
            Intent next = shadow.getNextStartedActivity();
            // Indexes 2 to 5 are the four behind login: the click starts ActLogin, and RESULT_OK
            // for that intent makes the home screen start the target.
            if (i >= 2) {
                assertEquals(ActLogin.class.getName(), next.getComponent().getClassName());
                shadow.receiveResult(next, Activity.RESULT_OK, null);
                next = shadow.getNextStartedActivity();
            }
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        // After a real login the same four entries must skip ActLogin.
        loginNewUser();
        for (int i = 2; i < ids.length; i++) {
            index.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
    }
}
