/*
 * Checks the more screen: its ad carousel has one page, the feedback and about entries open their
 * screens, and the manual version check shows a hint dialog with the up-to-date message and the
 * current version.
 */
package com.vallazo.cclife.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.vallazo.cclife.AppTestBase;
import com.vallazo.cclife.R;
import com.vallazo.cclife.view.HintDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ActMoreTest extends AppTestBase {

    @Test
    public void adsEntriesAndTheVersionCheckByHand() {
        // the home tab unpacks the local pages at the app's start
        Robolectric.buildActivity(ActIndex.class).setup();
        ActMore more = Robolectric.buildActivity(ActMore.class).setup().get();
        ViewPager pager = (ViewPager) more.findViewById(R.id.more_view_flow).findViewById(R.id.view_pager);
        // The adapter is set only once the ads have loaded.
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(1, pager.getAdapter().getCount());
        more.findViewById(R.id.more_feedback).performClick();
        assertEquals(ActFeedback.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        more.findViewById(R.id.more_about_us).performClick();
        assertEquals(ActAboutUs.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        more.findViewById(R.id.more_update_version).performClick();
        // The version check goes to the backend first, so the test waits for the dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof HintDialog);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hint_message);
        // The text must match exactly, including the newline and the version the app reports.
        assertEquals("已是最新版本\n当前版本号为:1.1.1", message.getText().toString());
    }
}
