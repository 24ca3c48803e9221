/*
 * Logs in a seeded user, opens ModificationInfoActivity and follows its name row to
 * ChangeUsernameActivity. A two-character name padded with spaces is refused with a toast and
 * leaves the backend unchanged. A longer name is saved, and the info screen, cycled through its
 * controller, then shows the new name and keeps the region. nickname() reads the backend each
 * time, so every step is checked both on screen and in stored data.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belsatra.igolf.Backend;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My info (ModificationInfoActivity): the nickname, changed on its own screen (ChangeUsernameActivity), and the region. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * blockingFirst waits for the backend's answer and returns the nickname from the current
     * profile.
     */
    private static String nickname() {
        return ExampleApplication.rxJavaInterface.getMySelfInfo().blockingFirst().body().getNikeName();
    }

    @Test
    public void aChangedNicknameIsSavedAndShownAndOneTooShortIsRefused() throws Exception {
        backend.logIn("13800000001");
        ActivityController<ModificationInfoActivity> open = Robolectric.buildActivity(ModificationInfoActivity.class).setup();
        ModificationInfoActivity info = open.get();
        TextView shown = info.findViewById(R.id.change_username_tv);
        assertTrue(Backend.waitFor(() -> "李明".equals(shown.getText().toString())));
        info.findViewById(R.id.change_name_layout).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(ChangeUsernameActivity.class.getName(), next.getComponent().getClassName());
        ChangeUsernameActivity change = Robolectric.buildActivity(ChangeUsernameActivity.class, next).setup().get();
        EditText field = change.findViewById(R.id.editText1);

        // The spaces around the two-character name do not get it past the length check.
        field.setText(" 李明 ");
        change.findViewById(R.id.right_text).performClick();
        assertEquals("用户名不能太短", ShadowToast.getTextOfLatestToast());
        // The pause allows any stray save request to land before the test confirms that the screen
        // stayed open and the name is unchanged.
        Thread.sleep(300);
        assertFalse(change.isFinishing());
        assertEquals("李明", nickname());

        field.setText("推杆高手李明");
        change.findViewById(R.id.right_text).performClick();
        assertTrue(Backend.waitFor(change::isFinishing));
        assertEquals("推杆高手李明", nickname());
        // Pausing, stopping, restarting and resuming the controller brings the info screen back to
        // the front, which reloads it; the shown TextView captured earlier then displays the new
        // name.
        open.pause().stop().restart().resume();
        assertTrue(Backend.waitFor(() -> "推杆高手李明".equals(shown.getText().toString())));
        // The reload keeps the region row filled.
        assertEquals("广东-深圳-南山区", ((TextView) info.findViewById(R.id.region_tv)).getText().toString());
    }
}
