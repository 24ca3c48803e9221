package com.belsatra.igolf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.secondactivity.FragmentMain;
import com.belsatra.igolf.threefragment.FindMainFragment;
import com.belsatra.igolf.threefragment.InteresShowMainFragment;
import com.belsatra.igolf.threefragment.MeMainFragment;
import com.belsatra.igolf.threefragment.TrainingMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: the intro pager on a first launch, the splash image later, then the tab host. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private Server server;

    @Before
    public void startBackend() throws Exception {
        server = Server.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopBackend() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        server.stop();
    }

    /** Runs the main looper until the activity asks for another one, or the time is up. */
    static Intent waitForNextActivity(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void firstLaunchShowsTheIntroPagerAndLaterOnesTheSplashThenTheTabs() throws Exception {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, first.findViewById(R.id.roll_view_pager).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.picBg).getVisibility());

        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, later.findViewById(R.id.roll_view_pager).getVisibility());
        assertEquals(View.VISIBLE, later.findViewById(R.id.picBg).getVisibility());
        Intent next = waitForNextActivity(later, 8000);
        assertNotNull(next);
        assertEquals(FragmentMain.class.getName(), next.getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    /** Logs in through the backend and stores the token where the login screens keep it. */
    public static void logIn(Server server, String mobile) {
        ExampleApplication.rxJavaInterface.getMobileVerf(mobile).blockingFirst();
        String token = ExampleApplication.rxJavaInterface.signinByPhone(mobile, server.codeFor(mobile), "", 0, 0, "android")
                .blockingFirst().body();
        RuntimeEnvironment.getApplication().getSharedPreferences("access_token", Context.MODE_PRIVATE)
                .edit().putString("token", token).commit();
    }

    @Test
    public void eachTabButtonShowsItsFragment() {
        logIn(server, "13800000001");
        FragmentActivity main = Robolectric.buildActivity(FragmentMain.class).setup().get();
        int[] tabs = {R.id.ll_menu_home, R.id.ll_menu_hot, R.id.ll_menu_talk, R.id.ll_menu_me};
        Class<?>[] shown = {TrainingMainFragment.class, FindMainFragment.class,
                InteresShowMainFragment.class, MeMainFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment visible = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    assertEquals(null, visible);
                    visible = f;
                }
            }
            assertNotNull(visible);
            assertEquals(shown[i], visible.getClass());
        }
    }
}
