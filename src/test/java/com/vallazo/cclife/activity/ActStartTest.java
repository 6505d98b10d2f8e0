package com.vallazo.cclife.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallazo.cclife.AppTestBase;
import com.vallazo.cclife.F;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ActStartTest extends AppTestBase {

    @Test
    public void splashTakesDomainAndMovesOnToMain() {
        F.domain = backend.baseUrl();
        ActivityController<ActStart> start = Robolectric.buildActivity(ActStart.class).setup();
        waitUntil(() -> F.puredomain != null);
        assertEquals(backend.baseUrl(), F.domain);
        waitUntil(() -> shadowOf(start.get()).getNextStartedActivity() != null || start.get().isFinishing());
    }
}
