/*
 * Walks the training tab on a tall 360×1600 dp screen, so that the lists lay out their rows. It
 * drives the main screen, its nested training pages and the course screens they start. A local
 * waitFor polls a value, idling the main looper between tries. row and tapRow find list rows by
 * their text and follow the intent a tap starts, while trainingPage digs a page fragment out of
 * the training fragment's child manager. The tests build each started screen from its intent and
 * check course rows, lock and buy states, video extras, and the refresh spinner without a network.
 */
package com.belsatra.igolf.threeactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belsatra.igolf.Backend;
import com.belsatra.igolf.R;
import com.belsatra.igolf.secondactivity.FragmentMain;
import com.belsatra.igolf.threefragment.PersonalTrainingFragment;
import com.belsatra.igolf.threefragment.ScienceFragment;
import com.belsatra.igolf.threefragment.TrainingMainFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The training tab: the seeded sections, a section's courses with their videos, and a paid course
 * that stays locked for a user who hasn't bought it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TrainingCourseTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Tries up to 200 times with 25 ms sleeps, about 5 s plus the calls' own time, and returns
     * null on timeout so callers assert non-null. A value counts once it is non-null and not
     * Boolean.FALSE, so one helper serves for finding views and for conditions; a true condition
     * returns TRUE.
     */
    private static <T> T waitFor(Callable<T> value) throws Exception {
        for (int i = 0; i < 200; i++) {
            // Idling first runs posted UI work, such as adapter updates, before each check.
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.call();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(25);
        }
        return null;
    }

    /** The row of list that shows text, or null. */
    private static View row(RecyclerView list, String text) {
        // Only the rows the RecyclerView currently holds as children are searched, so a row not
        // laid out is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Backend.textView(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits for the row showing text, taps it and returns the screen it asks for. */
    private static Intent tapRow(Activity screen, RecyclerView list, String text) throws Exception {
        View row = waitFor(() -> row(list, text));
        assertNotNull("no row " + text, row);
        row.performClick();
        // The started intent is read from the screen passed in, which must be the one owning the
        // tapped list; a null here means the tap started nothing.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /**
     * Searches the activity's fragments for the training fragment and then its child fragments for
     * one of the given class; returns null until that page is added, which waitFor retries.
     */
    private static <T extends Fragment> T trainingPage(FragmentActivity main, Class<T> page) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TrainingMainFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (page.isInstance(child)) {
                        return page.cast(child);
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void theSectionsListTheirCoursesAndAFreeCoursePlaysItsVideos() throws Exception {
        backend.logIn("13800000003");
        FragmentActivity main = Robolectric.buildActivity(FragmentMain.class).setup().get();
        // This menu item brings up the training fragment, whose pages appear later, hence the
        // waits below.
        main.findViewById(R.id.ll_menu_home).performClick();
        ScienceFragment science = waitFor(() -> trainingPage(main, ScienceFragment.class));
        assertNotNull(science);
        RecyclerView sections = science.getView().findViewById(R.id.rv_list);
        for (String name : new String[]{"基础训练", "提高训练", "疑难杂症"}) {
            // Each section name is waited for on its own, as its row may arrive after the others.
            assertNotNull(name, waitFor(() -> row(sections, name)));
        }

        Intent next = tapRow(main, sections, "基础训练");
        assertEquals(BaseTrainingActivity.class.getName(), next.getComponent().getClassName());
        BaseTrainingActivity courses = Robolectric.buildActivity(BaseTrainingActivity.class, next).setup().get();
        RecyclerView courseList = courses.findViewById(R.id.rv_list);
        View course = waitFor(() -> row(courseList, "握杆与站姿"));
        assertNotNull(course);
        assertNotNull(row(courseList, "基础挥杆"));
        // A hidden buy_layout marks the course as open to this user without a purchase.
        assertEquals(View.GONE, course.findViewById(R.id.buy_layout).getVisibility());
        // Each course row holds its own nested video list, so videos are searched within that row.
        RecyclerView videos = course.findViewById(R.id.project_content_list);
        assertNotNull(waitFor(() -> row(videos, "站姿与瞄球")));

        Intent play = tapRow(courses, videos, "三种握杆方式");
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // source carries the video's relative file path and ids carries its id, both as Strings.
        assertEquals("uploadfiles/video/1001.mp4", play.getStringExtra("source"));
        assertEquals("1001", play.getStringExtra("ids"));
    }

    @Test
    public void aPullToRefreshOfThePersonalTrainingPageEndsWithoutANetwork() throws Exception {
        backend.logIn("13800000003");
        FragmentActivity main = Robolectric.buildActivity(FragmentMain.class).setup().get();
        main.findViewById(R.id.ll_menu_home).performClick();
        PersonalTrainingFragment personal = waitFor(() -> trainingPage(main, PersonalTrainingFragment.class));
        assertNotNull(personal);
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device read as offline to code that checks connectivity.
        shadowOf(network).setActiveNetworkInfo(null);

        // The page is pulled down: the spinner shows and the page's refresh listener is told.
        SwipeRefreshLayout swipe = personal.getView().findViewById(R.id.swipeLayout);
        swipe.setRefreshing(true);
        // The layout's listener is private, so it is read by reflection and called directly,
        // standing in for a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Three seconds of main-looper time lets any delayed stop of the spinner run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Even without a network the refresh must end, so the spinner does not stay on.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aPaidCourseStaysLockedForAUserWhoHasNotBoughtIt() throws Exception {
        backend.logIn("13800000003");
        // Opened as the improve list is, with type and sectionId passed as Strings.
        Intent improve = new Intent(RuntimeEnvironment.getApplication(), ImproveOrDifficultActivity.class)
                .putExtra("type", "improve").putExtra("sectionId", "2");
        ImproveOrDifficultActivity parts = Robolectric.buildActivity(ImproveOrDifficultActivity.class, improve).setup().get();
        Intent next = tapRow(parts, parts.findViewById(R.id.rv_list), "短杆进阶");
        assertEquals(BaseTrainingActivity.class.getName(), next.getComponent().getClassName());

        // The section's list: the paid course offers the purchase and its videos don't play.
        BaseTrainingActivity courses = Robolectric.buildActivity(BaseTrainingActivity.class, next).setup().get();
        View course = waitFor(() -> row(courses.findViewById(R.id.rv_list), "切杆与劈起"));
        assertNotNull(course);
        // For this user the paid course shows its purchase area.
        assertEquals(View.VISIBLE, course.findViewById(R.id.buy_layout).getVisibility());
        View video = waitFor(() -> row(course.findViewById(R.id.project_content_list), "低飞切滚"));
        assertNotNull(video);
        video.performClick();
        assertEquals("请选购课程！", ShadowToast.getTextOfLatestToast());
        // Tapping a locked video gives a toast and starts no screen.
        assertNull(shadowOf(courses).getNextStartedActivity());

        // The course's detail screen, with the extras the 私教优选 special courses put.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), BaseTrainingItemActivity.class)
                .putExtra("courseId", "104").putExtra("titleName", "切杆与劈起");
        // Built with courseId and titleName, the extras the special-course list puts.
        BaseTrainingItemActivity item = Robolectric.buildActivity(BaseTrainingItemActivity.class, detail).setup().get();
        TextView buy = item.findViewById(R.id.buy_couse);
        // contentEquals compares the button's CharSequence text; waitFor gives null if it never
        // reads as the buy label.
        assertNotNull(waitFor(() -> "购买".contentEquals(buy.getText())));
        assertEquals("切杆与劈起", ((TextView) item.findViewById(R.id.training_name)).getText().toString());
        RecyclerView detailVideos = item.findViewById(R.id.rv_list);
        View locked = waitFor(() -> row(detailVideos, "高抛劈起"));
        assertNotNull(locked);
        // A locked video shows its lock icon, and tapping it gives a toast instead of starting
        // playback.
        assertEquals(View.VISIBLE, locked.findViewById(R.id.lock_icon).getVisibility());
        locked.performClick();
        assertEquals("请先购买视频", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(item).getNextStartedActivity());
    }
}
