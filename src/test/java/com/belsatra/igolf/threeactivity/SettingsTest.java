/*
 * Drives the settings screen of a logged-in user, built before each test. openAdvice taps the
 * advice row and builds the form from the intent that tap started, so each call yields a fresh
 * form. The tests check three things: an empty advice send is refused while a filled one closes
 * the form, and confirming logout clears the stored token and the login flag so that the API then
 * answers 401. The last checks that a row's arrow icon starts the same screen as the row.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen: advice (意见反馈) sent through its form, logging out, and a row opened by its arrow. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public final Backend backend = new Backend();
    private SettingsActivity settings;

    @Before
    public void openSettings() {
        backend.logIn("13800000001");
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private IdeaActivity openAdvice() {
        settings.findViewById(R.id.modify_idea_layout).performClick();
        // getNextStartedActivity consumes the intent, so each openAdvice call sees only the one
        // started by its own tap.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(IdeaActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(IdeaActivity.class, next).setup().get();
    }

    @Test
    public void adviceIsSentAndTheFormClosesButAnEmptyOneIsNotSent() throws Exception {
        IdeaActivity empty = openAdvice();
        empty.findViewById(R.id.idea_end).performClick();
        // The empty-content toast is checked at once, with no wait.
        assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
        // The pause and idle give any delayed close time to run, so isFinishing staying false
        // shows that the form really stayed open.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(empty.isFinishing());

        IdeaActivity idea = openAdvice();
        ((EditText) idea.findViewById(R.id.idea_edi)).setText("希望增加推杆训练");
        idea.findViewById(R.id.idea_end).performClick();
        // A filled form is sent, and the form closes itself once sending completes.
        assertTrue(Backend.waitFor(idea::isFinishing));
        assertEquals("感谢您的反馈，我们将会做的更好！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggingOutClearsTheLoginAndAsksForItAgain() throws Exception {
        settings.findViewById(R.id.log_out).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Logging out goes through a confirm dialog, and only its positive button is tapped here.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirmation posted to the main thread before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(settings.isFinishing());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // After logout, the token key in the access_token preferences reads blank.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("access_token", Context.MODE_PRIVATE)
                .getString("token", ""));
        assertFalse(ExampleApplication.isLogin);
        // A real request after logout answers 401, so the backend no longer takes the old session.
        assertEquals(401, ExampleApplication.rxJavaInterface.getMySelfInfo().blockingFirst().code());
    }

    @Test
    public void aTapOnARowsArrowOpensItsScreenAsTheRowDoes() {
        // Only the arrow icon is tapped, not the row around it.
        settings.findViewById(R.id.black_menu_iv).performClick();
        assertEquals(BlacklistsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
