/*
 * Tests the name input screen. It opens with the logged-in user's name, refuses an empty name with
 * a toast and stays open, and returns a typed name in the input_name extra with RESULT_OK.
 */
package com.vallazo.cclife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.vallazo.cclife.AppTestBase;
import com.vallazo.cclife.F;
import com.vallazo.cclife.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ActNameInputTest extends AppTestBase {

    /** Starts with the current name; an empty name is refused; a typed one goes back with RESULT_OK. */
    @Test
    public void returnsTypedNameAndRefusesEmpty() {
        loginNewUser();
        ActNameInput input = Robolectric.buildActivity(ActNameInput.class).setup().get();
        EditText name = input.findViewById(R.id.name_input_name);
        assertEquals(F.mUser.getName(), name.getText().toString());

        name.setText("");
        // The right action-bar menu acts as the save button.
        input.findViewById(R.id.ab_right_menu).performClick();
        assertEquals(input.getString(R.string.hint_invalid_name), ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());

        name.setText("王五");
        input.findViewById(R.id.ab_right_menu).performClick();
        // ActNameInput.RESULT_OK is the constant inherited from Activity.
        assertEquals(ActNameInput.RESULT_OK, shadowOf(input).getResultCode());
        assertEquals("王五", shadowOf(input).getResultIntent().getStringExtra("input_name"));
    }
}
