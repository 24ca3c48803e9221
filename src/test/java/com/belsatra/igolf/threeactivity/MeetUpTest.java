package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belsatra.igolf.Backend;
import com.belsatra.igolf.Bean.MeetUpModelsBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Meet-up games: joining and leaving a seeded meet-up, and a sponsor cancelling his own, on the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class MeetUpTest {
    @Rule
    public final Backend backend = new Backend();
    private ActivityController<AboutBallDetailMainActivity> open;

    /** Opens the detail screen as the list rows do: the id as a String extra "ballId". */
    private AboutBallDetailMainActivity openDetail(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutBallDetailMainActivity.class);
        intent.putExtra("ballId", "" + id);
        open = Robolectric.buildActivity(AboutBallDetailMainActivity.class, intent).setup();
        return open.get();
    }

    private static String text(AboutBallDetailMainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static MeetUpModelsBean detail(int id) {
        Response<MeetUpModelsBean> r = ExampleApplication.rxJavaInterface.getMeetUpDetail("" + id).blockingFirst();
        return r.code() == 200 ? r.body() : null;
    }

    @Test
    public void aUserJoinsAndLeavesAMeetUpAndASponsorCancelsHisOwn() throws Exception {
        backend.logIn("13800000001"); // user 1; meet-up 401 is user 2's with user 3 seated
        final AboutBallDetailMainActivity screen = openDetail(401);
        final View join = screen.findViewById(R.id.add_ball), leave = screen.findViewById(R.id.cancel_ball);
        assertTrue(Backend.waitFor(() -> "已加入1人".equals(text(screen, R.id.add_count))));
        assertEquals("加入约球", text(screen, R.id.add_ball));
        assertEquals(View.GONE, leave.getVisibility());

        join.performClick();
        assertTrue(Backend.waitFor(() -> "已加入2人".equals(text(screen, R.id.add_count))));
        assertEquals(View.GONE, join.getVisibility());
        assertEquals(View.VISIBLE, leave.getVisibility());
        assertEquals("取消约球", text(screen, R.id.cancel_ball));
        MeetUpModelsBean joined = detail(401);
        assertTrue(joined.isAttend());
        assertEquals("1", joined.getGolfMeetup().getUser3Id());

        leave.performClick();
        assertTrue(Backend.waitFor(() -> "已加入1人".equals(text(screen, R.id.add_count))));
        assertEquals(View.VISIBLE, join.getVisibility());
        assertEquals("加入约球", text(screen, R.id.add_ball));
        assertFalse(detail(401).isAttend());
        assertNull(detail(401).getGolfMeetup().getUser3Id());

        open.pause().stop().destroy();
        final AboutBallDetailMainActivity own = openDetail(403); // user 1 sponsors 403
        assertTrue(Backend.waitFor(() -> "暂时没有人".equals(text(own, R.id.add_count))));
        assertEquals(View.GONE, own.findViewById(R.id.add_ball).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.cancel_ball).getVisibility());
        own.findViewById(R.id.cancel_ball).performClick();
        assertTrue(Backend.waitFor(own::isFinishing));
        assertNull(detail(403));
    }

    @Test
    public void withoutALoginTheJoinIsRefusedAndNobodyIsCounted() throws Exception {
        final AboutBallDetailMainActivity screen = openDetail(402); // user 4's, no one seated
        final TextView join = screen.findViewById(R.id.add_ball);
        assertTrue(Backend.waitFor(() -> "暂时没有人".equals(text(screen, R.id.add_count))));
        join.performClick();
        assertFalse(join.isEnabled());
        assertTrue(Backend.waitFor(join::isEnabled));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂时没有人", text(screen, R.id.add_count));
        assertEquals("加入约球", join.getText().toString());
        assertNull(detail(402).getGolfMeetup().getUser2Id());
    }
}
