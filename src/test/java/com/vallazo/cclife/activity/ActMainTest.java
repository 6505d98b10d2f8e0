/*
 * Tests the tab host of ActMain. Tapping mine or community starts ActLogin for a result with its
 * own request code, and the result decides whether the tab switches. Back on the home tab shows
 * the exit hint; on mine it returns home; on community it is broadcast as BACK_CALLBACK. The
 * fields build one activity per test instance that is already set up, and tap, back and shows are
 * shared by both tests.
 */
package com.vallazo.cclife.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.vallazo.cclife.*;
import com.vallazo.cclife.constants.Action;
import com.vallazo.cclife.constants.RequestCode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ActMainTest extends AppTestBase {
    private final ActivityController<ActMain> ctl = Robolectric.buildActivity(ActMain.class).setup();
    private final ActMain main = ctl.get();
    /**
     * Looked up once; shows reads the checked button from it.
     */
    private final RadioGroup tabs = main.findViewById(R.id.main_tab_group);

    /** Taps a tab; mine and community get the given login result. */
    private void tap(int id, int requestCode, int loginResult) {
        main.findViewById(id).performClick();
        // A request code of 0 means the tab needs no login, so nothing is checked or answered.
        if (requestCode != 0) {
            IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(ActLogin.class.getName(), login.intent.getComponent().getClassName());
            assertEquals(requestCode, login.requestCode);
            // The result is delivered against the login intent, so the activity gets back the
            // request code it sent.
            shadowOf(main).receiveResult(login.intent, loginResult, null);
        }
    }

    private void back() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private void shows(int tab, int button) {
        // From the pairs checked here, tab 0 is home, 1 is mine, 2 is community and 3 is more.
        assertEquals(tab, main.getTabHost().getCurrentTab());
        assertEquals(button, tabs.getCheckedRadioButtonId());
    }

    @Test
    public void loginOpensTabsAndBackFollowsTheTab() {
        // A first back on the home tab only shows the toast.
        back();
        assertEquals(main.getString(R.string.click_again_to_exit), ShadowToast.getTextOfLatestToast());
        tap(R.id.main_tab_mine, RequestCode.LOGIN_MINE, Activity.RESULT_OK);
        shows(1, R.id.main_tab_mine);
        back();
        shows(0, R.id.main_tab_index);
        tap(R.id.main_tab_community, RequestCode.LOGIN_COMMUNITY, Activity.RESULT_OK);
        shows(2, R.id.main_tab_community);
        back();
        // On the community tab, back is passed on as a broadcast and the tab does not change.
        assertEquals(Action.BACK_CALLBACK,
                shadowOf(main.getApplication()).getBroadcastIntents().get(0).getAction());
        shows(2, R.id.main_tab_community);
    }

    /** A cancelled login leaves the shown tab; after a pause and resume one exit broadcast brings back home. */
    @Test
    public void cancelledLoginKeepsShownTabAndExitIsHandledOnce() {
        // Switching to more first makes it possible to see that a cancelled login leaves the
        // current tab as it is.
        tap(R.id.main_tab_more, 0, 0);
        tap(R.id.main_tab_mine, RequestCode.LOGIN_MINE, Activity.RESULT_CANCELED);
        shows(3, R.id.main_tab_more);
        // Pausing and resuming makes the activity register again; the count checks that this
        // leaves one EXIT_UIWEBVIEW receiver.
        ctl.pause().resume();
        assertEquals(1, shadowOf(main.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.getIntentFilter().hasAction(Action.EXIT_UIWEBVIEW)).count());
        main.sendBroadcast(new Intent(Action.EXIT_UIWEBVIEW));
        // Delivers the broadcast before the tab is checked.
        ShadowLooper.idleMainLooper();
        shows(0, R.id.main_tab_index);
    }
}
