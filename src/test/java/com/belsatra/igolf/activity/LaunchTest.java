/*
 * Checks the launch sequence and the tab host under Robolectric. SplashActivity shows the intro
 * pager on its first launch in the test and the splash image on later ones; a splash later asks
 * for FragmentMain on a timer. waitForNextActivity lets that timer fire by advancing the paused
 * main looper alongside real time. The tab test taps each menu item in turn and requires exactly
 * one visible fragment, of the matching class.
 */
package com.belsatra.igolf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.belsatra.igolf.Backend;
import com.belsatra.igolf.R;
import com.belsatra.igolf.secondactivity.FragmentMain;
import com.belsatra.igolf.threefragment.FindMainFragment;
import com.belsatra.igolf.threefragment.InteresShowMainFragment;
import com.belsatra.igolf.threefragment.MeMainFragment;
import com.belsatra.igolf.threefragment.TrainingMainFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: the intro pager on a first launch, the splash image later, then the tab host. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Runs the main looper, its clock in step with real time, until the activity asks for another
     * one, or the time is up.
     */
    static Intent waitForNextActivity(Activity activity, long millis) throws InterruptedException {
        // The deadline is in wall-clock time. Each pass advances the looper's clock by 50 ms and
        // then sleeps 50 ms, so both clocks move together; a limit of 8000 ms allows at most about
        // 80 passes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Returns the first started activity it sees. Robolectric removes an intent from the
            // queue once it is read, so a later call will not see the same one.
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        // Null when nothing started before the deadline; the back-press case expects exactly this.
        return null;
    }

    @Test
    public void firstLaunchShowsTheIntroPagerAndLaterOnesTheSplashThenTheTabs() throws Exception {
        // In the test's fresh app state, this first build counts as the first launch.
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, first.findViewById(R.id.roll_view_pager).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.picBg).getVisibility());

        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, later.findViewById(R.id.roll_view_pager).getVisibility());
        assertEquals(View.VISIBLE, later.findViewById(R.id.picBg).getVisibility());
        // Eight seconds bounds the splash timer; the test fails if the tab host has not been
        // requested by then.
        Intent next = waitForNextActivity(later, 8000);
        assertNotNull(next);
        assertEquals(FragmentMain.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself as it hands over to the tab host.
        assertTrue(later.isFinishing());

        // A busy main thread: the image address and the timer's first message wait there together.
        SplashActivity busy = Robolectric.buildActivity(SplashActivity.class).create().get();
        // Real time passes while no looper runs, so the pending messages are all queued before the
        // wait starts. The splash must still start the next screen.
        Thread.sleep(1500);
        assertNotNull(waitForNextActivity(busy, 8000));

        // Back before the timer's first message: nothing opens after the user has left.
        SplashActivity left = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back is pressed before the looper has run any of the timer's messages.
        left.onBackPressed();
        assertTrue(left.isFinishing());
        // A full five seconds must pass with nothing started, which covers a late message from the
        // timer.
        assertNull(waitForNextActivity(left, 5000));
    }

    @Test
    public void eachTabButtonShowsItsFragment() {
        // The tab host is opened as a logged-in user.
        backend.logIn("13800000001");
        FragmentActivity main = Robolectric.buildActivity(FragmentMain.class).setup().get();
        // Parallel arrays: tapping the tab at each index must show the fragment class at the same
        // index.
        int[] tabs = {R.id.ll_menu_home, R.id.ll_menu_hot, R.id.ll_menu_talk, R.id.ll_menu_me};
        Class<?>[] shown = {TrainingMainFragment.class, FindMainFragment.class,
                InteresShowMainFragment.class, MeMainFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Fragment transactions commit through the main looper, so it is run before the
            // fragments are inspected.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment visible = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    // A second visible fragment fails here, so at most one may be shown after each
                    // tap.
                    assertEquals(null, visible);
                    visible = f;
                }
            }
            assertNotNull(visible);
            assertEquals(shown[i], visible.getClass());
        }
    }
}
