package com.belsatra.igolf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsatra.igolf.jpush.ExampleApplication;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import stub.backend.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * The replacement backend for one test, reached as the app reaches its server: through the JVM's
 * http(s) proxy settings, so that SDKs calling home meet it too.
 */
public class Backend extends ExternalResource {
    public Server server;

    @Override
    protected void before() throws Exception {
        // The app's EventBus is static, and Robolectric keeps statics from test to test: screens an
        // earlier test left open would answer this test's events (a login) from their own stale
        // state. A fresh process, as on a device, starts with no subscribers and logged out.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        ExampleApplication.isLogin = false;
        server = Server.start(0);
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.port()));
        }
    }

    @Override
    protected void after() {
        for (String scheme : new String[]{"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
        server.stop();
    }

    /**
     * Logs in through the backend, stores the token where the login screens keep it and counts the
     * user as logged in, as the main screen's start check (IsLoginUtil) does for a stored token.
     */
    public void logIn(String mobile) {
        ExampleApplication.rxJavaInterface.getMobileVerf(mobile).blockingFirst();
        String token = ExampleApplication.rxJavaInterface.signinByPhone(mobile, server.codeFor(mobile), "", 0, 0, "android")
                .blockingFirst().body();
        RuntimeEnvironment.getApplication().getSharedPreferences("access_token", Context.MODE_PRIVATE)
                .edit().putString("token", token).commit();
        ExampleApplication.isLogin = true;
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /** The visible text view under root whose text is exactly text, or null. */
    public static TextView textView(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible text views with this id under root, in order. */
    public static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        if (root.getId() == id && root.isShown()) {
            texts.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return texts;
    }

    /** The row of a list that holds the visible text view showing text, or null. */
    public static View row(View root, String text) {
        View row = textView(root, text);
        while (row != null && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}
