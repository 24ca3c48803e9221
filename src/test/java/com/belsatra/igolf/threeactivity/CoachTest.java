/*
 * Walks from the tab host's home tab to the recommended coaches, then to the full recommended list
 * and to one coach's page, checking each screen against the backend's seeded data. Each screen is
 * built from the intent the previous one started. Views are found by the text they show through
 * the Backend helpers. The tall screen qualifier gives the lists room to lay out all their rows at
 * once.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belsatra.igolf.Backend;
import com.belsatra.igolf.R;
import com.belsatra.igolf.secondactivity.FragmentMain;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 私教优选 page's coaches: the recommended coaches' courses, and a coach's own page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CoachTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Returns the text of the TextView with this id under root; a missing view fails the test with
     * an exception.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theRecommendedListShowsTheRecommendedCoachesAndARowOpensTheCoachsPage() throws Exception {
        backend.logIn("13800000002"); // the tab host shows its tabs to a logged-in user
        FragmentActivity main = Robolectric.buildActivity(FragmentMain.class).setup().get();
        main.findViewById(R.id.ll_menu_home).performClick();
        // Runs the tab switch's pending fragment work before the page's text is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Backend.textView(main.getWindow().getDecorView(), "私教优选").performClick();
        // The page's row of recommended coaches (Tom Baker, Sarah Kim, 王磊), and its 更多.
        RecyclerView coaches = main.findViewById(R.id.user_head_list);
        // The child count is the number of laid-out rows, and the tall screen lets all three
        // appear.
        assertTrue(Backend.waitFor(() -> coaches.getChildCount() == 3));
        main.findViewById(R.id.head_more).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OptimizationRecmmendMainActivity.class.getName(), next.getComponent().getClassName());

        OptimizationRecmmendMainActivity list = Robolectric.buildActivity(OptimizationRecmmendMainActivity.class, next).setup().get();
        View rows = list.findViewById(R.id.optimization_recommend_list);
        // Waits until one course has loaded, then checks the others without further waiting.
        assertTrue(Backend.waitFor(() -> Backend.textView(rows, "切杆与劈起") != null));
        for (String course : new String[]{"握杆与站姿", "挥杆节奏训练", "稳定推杆", "青少年冬令营"}) {
            assertNotNull(course, Backend.textView(rows, course));
        }
        assertNull(Backend.textView(rows, "基础挥杆")); // 林志强's: he is popular, not recommended
        assertNull(Backend.textView(rows, "林志强"));

        // The row is found by its course title; its coach name shows which coach owns that course.
        View row = Backend.row(rows, "挥杆节奏训练");
        assertEquals("Tom Baker", text(row, R.id.coach_name));
        row.performClick();
        // next is reused for the intent that opens the coach's page.
        next = shadowOf(list).getNextStartedActivity();
        assertEquals(CoachDetailsMainActivity.class.getName(), next.getComponent().getClassName());
        CoachDetailsMainActivity coach = Robolectric.buildActivity(CoachDetailsMainActivity.class, next).setup().get();
        View page = coach.getWindow().getDecorView();
        // The page's fields fill in once its detail arrives, so the test waits on the name and
        // then checks the rest.
        assertTrue(Backend.waitFor(() -> "Tom Baker".equals(text(page, R.id.user_name))));
        assertEquals("美国", text(page, R.id.country));
        assertEquals("PGA 认证教练", text(page, R.id.honor_name));
        assertEquals("执教二十年，擅长挥杆结构与节奏。", text(page, R.id.approve_content));
        assertEquals("1200", text(page, R.id.fans_count));
        assertEquals("3", text(page, R.id.dynamics_count));
        View sections = page.findViewById(R.id.specialty_list);
        // Section headings and their items share one list, so both are looked up as text inside
        // it.
        for (String shown : new String[]{"创建的课程", "握杆与站姿", "挥杆节奏训练", "参与的活动", "青少年冬令营"}) {
            assertNotNull(shown, Backend.textView(sections, shown));
        }
    }
}
