/*
 * Exercises the phone-code login through LoginActivity and LoginPhoneActivity against the Backend
 * rule's server. One test types a ten-digit number and expects a client-side toast, with no code
 * recorded on the server for it. The other requests a code for a seeded mobile, reads the issued
 * code from backend.server, and submits a different code before the right one. Success is judged
 * by both screens finishing, a non-empty stored token and the profile call returning the expected
 * user.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.belsatra.igolf.Backend;
import com.belsatra.igolf.Bean.MySelfInfoBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.activity.LoginPhoneActivity;
import com.belsatra.igolf.jpush.ExampleApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone login, through the app's own screens, against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The seeded mobile whose profile the second test expects to see after login.
     */
    private static final String MOBILE = "13800000002";
    @Rule
    public final Backend backend = new Backend();

    /**
     * The token lives in the "access_token" preferences file; the default of "" stands for no
     * token stored.
     */
    private static String storedToken() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("access_token", Context.MODE_PRIVATE)
                .getString("token", "");
    }

    @Test
    public void aNumberThatIsNoMobileGetsNoCode() throws Exception {
        LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.lophone_phone)).setText("1380000000");
        phone.findViewById(R.id.lophone_codebtn).performClick();
        // The toast is checked right after the click with no wait, so the refusal must happen
        // synchronously on the client.
        assertEquals(phone.getString(R.string.error_nummber), ShadowToast.getTextOfLatestToast());
        // The pause gives any request the click might have sent time to reach the server before
        // the test checks that no code was recorded.
        Thread.sleep(300);
        assertEquals(null, backend.server.codeFor("1380000000"));
    }

    @Test
    public void wrongCodeIsRefusedAndTheRightOneLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.mobile_login).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginPhoneActivity.class.getName(), next.getComponent().getClassName());
        final LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class, next).setup().get();

        ((EditText) phone.findViewById(R.id.lophone_phone)).setText(MOBILE);
        phone.findViewById(R.id.lophone_codebtn).performClick();
        assertTrue(Backend.waitFor(() -> phone.getString(R.string.send_code_success).equals(ShadowToast.getTextOfLatestToast())));
        String code = backend.server.codeFor(MOBILE);

        EditText codeField = phone.findViewById(R.id.lophone_code);
        // Picks a code that always differs from the issued one: "1111" when the issued code is
        // "0000", otherwise "0000".
        codeField.setText(code.equals("0000") ? "1111" : "0000");
        phone.findViewById(R.id.lophone_btn).performClick();
        assertTrue(Backend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A refused code must leave nothing in the token preferences.
        assertEquals("", storedToken());

        codeField.setText(code);
        phone.findViewById(R.id.lophone_btn).performClick();
        // The phone screen closes itself after a good code, and the login screen that opened it
        // must close as well.
        assertTrue(Backend.waitFor(phone::isFinishing));
        assertTrue(login.isFinishing());

        // Asking for the current profile through the app's own client shows which user the login
        // set up.
        Response<MySelfInfoBean> info = ExampleApplication.rxJavaInterface.getMySelfInfo().blockingFirst();
        assertEquals(200, info.code());
        assertEquals("王芳", info.body().getNikeName());
        assertTrue(storedToken().length() > 0);
    }
}
