/*
 * Checks the change-phone screen against the test backend. A logged-in user enters a new number,
 * requests a code, types the code the server issued and confirms; change() performs that sequence.
 * The tests then read the saved mobile back through the app's network interface to see whether the
 * server stored the change.
 */
package com.belsatra.igolf.threeactivity;

import android.widget.EditText;

import com.belsatra.igolf.Backend;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 更改手机号: a new number is bound with the code texted to it; one that is another account's is refused. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {
    @Rule
    public final Backend backend = new Backend();
    /**
     * Opened fresh before each test, after the login.
     */
    private ChangePhoneActivity screen;

    @Before
    public void open() {
        backend.logIn("13800000001");
        screen = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
    }

    /** Types the number, asks for its code, types that and confirms. */
    private void change(String mobile) throws Exception {
        ((EditText) screen.findViewById(R.id.editText1)).setText(mobile);
        screen.findViewById(R.id.tv_getcode).performClick();
        // The app's answer, not only the server's: a late "code sent" toast would hide the next one.
        assertTrue(Backend.waitFor(() -> screen.getString(R.string.send_code_success).equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) screen.findViewById(R.id.et_nummber)).setText(backend.server.codeFor(mobile));
        // Confirms with the code the server holds for that number, so a wrong number or an unsent
        // code would fail here.
        screen.findViewById(R.id.right_text).performClick();
    }

    private static String savedMobile() {
        // Reads the server's current value synchronously, independent of what the screen shows.
        return ExampleApplication.rxJavaInterface.getMySelfAttribute().blockingFirst().body().getMobile();
    }

    @Test
    public void theNewNumberIsSavedWithItsCode() throws Exception {
        change("13900000009");
        assertTrue(Backend.waitFor(screen::isFinishing));
        assertEquals(screen.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        // Result code 7 and the personalString extra carry the new number back to the screen that
        // opened this one.
        assertEquals(7, shadowOf(screen).getResultCode());
        assertEquals("13900000009", shadowOf(screen).getResultIntent().getStringExtra("personalString"));
        assertEquals("13900000009", savedMobile());
    }

    @Test
    public void aNumberBoundToAnotherAccountIsRefused() throws Exception {
        change("13800000002"); // 王芳's
        assertTrue(Backend.waitFor(() -> "该手机号已绑定其他账号！".equals(ShadowToast.getTextOfLatestToast())));
        // A refused number leaves the screen open for another attempt.
        assertFalse(screen.isFinishing());
        // The number used to log in stays saved.
        assertEquals("13800000001", savedMobile());
    }
}
