/*
 * Checks the second sign-up step's refusals in order, first with no extras at all and then with
 * the phone_num, name and short_msg_code extras it reads.
 */
package com.vallazo.cclife.activity;

import static com.vallazo.cclife.activity.ActLoginTest.*;

import android.content.Intent;

import com.vallazo.cclife.*;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ActSignUp2Test extends AppTestBase {

    @Test
    public void inputChecksInOrder() {
        int finish = R.id.sign_up_btn_finish;
        // Without a phone_num extra, finish is refused on the phone before the password is looked
        // at.
        expect(Robolectric.buildActivity(ActSignUp2.class).setup().get(), finish, R.string.hint_invalid_phone_num);
        Intent extras = new Intent().putExtra("phone_num", newPhone()).putExtra("name", "张三")
                .putExtra("short_msg_code", "123456");
        ActSignUp2 a = Robolectric.buildActivity(ActSignUp2.class, extras).setup().get();
        expect(a, finish, R.string.hint_invalid_password);
        // Five and twenty-one characters are both refused on length, so the accepted length lies
        // between them. Six characters then pass, leaving only the mismatch to be refused.
        type(a, R.id.sign_up_password, "12345");
        expect(a, finish, R.string.hint_invalid_password_length);
        type(a, R.id.sign_up_password, "123456789012345678901");
        expect(a, finish, R.string.hint_invalid_password_length);
        type(a, R.id.sign_up_password, "123456");
        type(a, R.id.sign_up_confirm_password, "123457");
        expect(a, finish, R.string.hint_invalid_inconsistent_password);
    }
}
