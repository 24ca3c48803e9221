package com.belsatra.igolf;

import android.content.Context;
import android.os.Looper;

import com.belsatra.igolf.jpush.ExampleApplication;

import de.greenrobot.event.EventBus;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stub.backend.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * The replacement backend for one test, reached as the app reaches its server: through the JVM's
 * http(s) proxy settings, so that SDKs calling home meet it too.
 */
public class Backend extends ExternalResource {
    public Server server;

    @Override
    protected void before() throws IOException {
        server = Server.start(0);
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.port()));
        }
    }

    @Override
    protected void after() {
        // Robolectric keeps static state from test to test, where a device would start a new
        // process: drop the event bus so that screens left by this test don't answer the next
        // one's events (a left tab host re-checks its old login token and clears the new one).
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        for (String scheme : new String[]{"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
        server.stop();
    }

    /** Logs in through the backend and stores the token where the login screens keep it. */
    public void logIn(String mobile) {
        ExampleApplication.rxJavaInterface.getMobileVerf(mobile).blockingFirst();
        String token = ExampleApplication.rxJavaInterface.signinByPhone(mobile, server.codeFor(mobile), "", 0, 0, "android")
                .blockingFirst().body();
        RuntimeEnvironment.getApplication().getSharedPreferences("access_token", Context.MODE_PRIVATE)
                .edit().putString("token", token).commit();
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
}
