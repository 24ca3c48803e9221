/*
 * Tests meet-ups on AboutBallDetailMainActivity and on the creation form against meet-ups seeded
 * by the Backend rule: 401 is user 2's with user 3 seated, 402 is user 4's with no one seated, and
 * 403 is user 1's. Each UI action is followed by a wait on the screen's text and then by detail(),
 * which reads the meet-up back to confirm the backend state. The open field holds the controller
 * of the last detail screen, so a test can close one screen before opening the next. The third
 * test creates a meet-up from the list menu and expects it both in the sponsor list and on screen.
 */
package com.belsatra.igolf.threeactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belsatra.igolf.Backend;
import com.belsatra.igolf.Bean.MeetUpIndexBean;
import com.belsatra.igolf.Bean.MeetUpModelsBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.secondactivity.FragmentMain;
import com.belsatra.igolf.view.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Meet-up games: joining and leaving a seeded meet-up, and a sponsor cancelling his own, on the
 * detail screen; a meet-up created from the list (CreateMeetUpBallActivity) then shown in it.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetUpTest {
    @Rule
    public final Backend backend = new Backend();
    /**
     * Replaced on every openDetail call; the first test destroys it before opening meet-up 403.
     */
    private ActivityController<AboutBallDetailMainActivity> open;

    /** Opens the detail screen as the list rows do: the id as a String extra "ballId". */
    private AboutBallDetailMainActivity openDetail(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutBallDetailMainActivity.class);
        intent.putExtra("ballId", "" + id);
        open = Robolectric.buildActivity(AboutBallDetailMainActivity.class, intent).setup();
        return open.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Gives null for any non-200 answer, which is how a cancelled meet-up is told apart from a
     * live one.
     */
    private static MeetUpModelsBean detail(int id) {
        Response<MeetUpModelsBean> r = ExampleApplication.rxJavaInterface.getMeetUpDetail("" + id).blockingFirst();
        return r.code() == 200 ? r.body() : null;
    }

    @Test
    public void aUserJoinsAndLeavesAMeetUpAndASponsorCancelsHisOwn() throws Exception {
        backend.logIn("13800000001"); // user 1; meet-up 401 is user 2's with user 3 seated
        final AboutBallDetailMainActivity screen = openDetail(401);
        final View join = screen.findViewById(R.id.add_ball), leave = screen.findViewById(R.id.cancel_ball);
        // The joined count starts at one for the seated user, and the leave button is hidden
        // because user 1 has not joined.
        assertTrue(Backend.waitFor(() -> "已加入1人".equals(text(screen, R.id.add_count))));
        assertEquals("加入约球", text(screen, R.id.add_ball));
        assertEquals(View.GONE, leave.getVisibility());

        join.performClick();
        // After a join, the join button hides and the leave button shows in its place.
        assertTrue(Backend.waitFor(() -> "已加入2人".equals(text(screen, R.id.add_count))));
        assertEquals(View.GONE, join.getVisibility());
        assertEquals(View.VISIBLE, leave.getVisibility());
        assertEquals("取消约球", text(screen, R.id.cancel_ball));
        // The backend reports user 1 as attending and records him in the getUser3Id slot.
        MeetUpModelsBean joined = detail(401);
        assertTrue(joined.isAttend());
        assertEquals("1", joined.getGolfMeetup().getUser3Id());

        leave.performClick();
        assertTrue(Backend.waitFor(() -> "已加入1人".equals(text(screen, R.id.add_count))));
        assertEquals(View.VISIBLE, join.getVisibility());
        assertEquals("加入约球", text(screen, R.id.add_ball));
        // Leaving clears that same slot to null.
        assertFalse(detail(401).isAttend());
        assertNull(detail(401).getGolfMeetup().getUser3Id());

        // The first screen's controller goes through pause, stop and destroy before meet-up 403 is
        // opened.
        open.pause().stop().destroy();
        final AboutBallDetailMainActivity own = openDetail(403); // user 1 sponsors 403
        // With no one seated the count shows its empty text, and the sponsor sees only the cancel
        // button.
        assertTrue(Backend.waitFor(() -> "暂时没有人".equals(text(own, R.id.add_count))));
        assertEquals(View.GONE, own.findViewById(R.id.add_ball).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.cancel_ball).getVisibility());
        own.findViewById(R.id.cancel_ball).performClick();
        // Cancelling closes the screen, after which detail(403) returns null because the request
        // no longer answers 200.
        assertTrue(Backend.waitFor(own::isFinishing));
        assertNull(detail(403));
    }

    @Test
    public void withoutALoginTheJoinIsRefusedAndNobodyIsCounted() throws Exception {
        // No logIn call is made, so this screen runs without a session.
        final AboutBallDetailMainActivity screen = openDetail(402); // user 4's, no one seated
        final TextView join = screen.findViewById(R.id.add_ball);
        assertTrue(Backend.waitFor(() -> "暂时没有人".equals(text(screen, R.id.add_count))));
        join.performClick();
        // The join button is disabled right after the click and must come back enabled once the
        // refused request returns. Idling the looper then flushes queued UI updates before the
        // test checks that nothing changed.
        assertFalse(join.isEnabled());
        assertTrue(Backend.waitFor(join::isEnabled));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂时没有人", text(screen, R.id.add_count));
        assertEquals("加入约球", join.getText().toString());
        // The backend has put no one in the user2 slot.
        assertNull(detail(402).getGolfMeetup().getUser2Id());
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void aMeetUpCreatedFromTheListShowsInIt() throws Exception {
        backend.logIn("13800000004"); // 陈静 sponsors 402 alone
        FragmentActivity main = Robolectric.buildActivity(FragmentMain.class).setup().get();
        main.findViewById(R.id.ll_menu_hot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Backend.textView finds the view under the decor view that shows the given text; clicking
        // it opens the meet-up section.
        Backend.textView(main.getWindow().getDecorView(), "约球").performClick();
        View list = main.findViewById(R.id.about_ball_list);
        // A known seeded statement appearing shows that the list has loaded.
        assertTrue(Backend.waitFor(() -> Backend.textView(list, "南沙全天，AA 制") != null));

        // The menu's 发布约球 opens the form.
        main.findViewById(R.id.menu_btn).performClick();
        // The menu button opens a dialog, and its release row starts the creation form.
        ShadowDialog.getLatestDialog().findViewById(R.id.release_layout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateMeetUpBallActivity.class.getName(), next.getComponent().getClassName());
        CreateMeetUpBallActivity form = Robolectric.buildActivity(CreateMeetUpBallActivity.class, next).setup().get();
        Thread.sleep(300); // the form asks for the venues as it opens
        // Idling after the pause runs the venue request's callback on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // The venue wheel starts at the first venue; the date's year wheel is turned to next year.
        form.findViewById(R.id.ball_layout).performClick();
        // Confirming without turning the wheel keeps its first venue.
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_sure).performClick();
        assertEquals("深圳高尔夫俱乐部", text(form, R.id.according_ball));
        form.findViewById(R.id.time_layout).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        ((WheelView) ((ViewGroup) date.findViewById(R.id.dp_test)).getChildAt(0)).setCenterItem(1);
        // Centring item 1 on the first wheel of dp_test selects the year after the current one,
        // which the meetTime check below relies on; confirming closes the dialog.
        date.findViewById(R.id.tv_ok).performClick();
        assertFalse(date.isShowing());
        ((EditText) form.findViewById(R.id.editText1)).setText("深高早场，欢迎同行");
        form.findViewById(R.id.right_text).performClick();
        assertTrue(Backend.waitFor(form::isFinishing));

        // Page 0 with size 10 lists the user's sponsored meet-ups: the seeded 402 plus the new one
        // make two, with the new one first.
        List<MeetUpIndexBean.MeetUpModels> own = ExampleApplication.rxJavaInterface.getMeetUpSponsor(0, 10).blockingFirst().body();
        assertEquals(2, own.size());
        MeetUpIndexBean.MeetUpModels made = own.get(0);
        assertEquals("深高早场，欢迎同行", made.getGolfMeetup().getStatement());
        // The first venue on the wheel is course id 1.
        assertEquals(1, made.getGolfMeetup().getGolfCourseId());
        // If the clock reads year N, the stored time must begin with N+1 followed by "-".
        assertTrue(made.getGolfMeetup().getMeetTime().startsWith((Calendar.getInstance().get(Calendar.YEAR) + 1) + "-"));
        // The list captured before the form opened refreshes to show the new statement.
        assertTrue(Backend.waitFor(() -> Backend.textView(list, "深高早场，欢迎同行") != null));
    }
}
