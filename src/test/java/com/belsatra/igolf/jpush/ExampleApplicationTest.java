/*
 * Exercises the application object that Robolectric creates from the manifest, against a local
 * HttpServer. The server is set as the HTTP proxy, so the Retrofit interface's requests reach it
 * with absolute URIs. The handler records each URI together with its Authorization header. A token
 * of "expired" gets a 401 with no body, and any other token gets a fixed startup JSON. The tests
 * check that the stored token is sent and then dropped once cleared. They also check that a 401
 * resets the login state and opens the login screen, and they check the start's side effects on
 * files and display density.
 */
package com.belsatra.igolf.jpush;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.belsatra.igolf.Bean.MySelfInfoBean;
import com.belsatra.igolf.Bean.StartUpBean;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.util.Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The application as the manifest starts it, and its network layer reaching a server. */
@RunWith(RobolectricTestRunner.class)
public class ExampleApplicationTest {
    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back when the proxy port is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String token = exchange.getRequestHeaders().getFirst("Authorization");
                // Through a proxy the request line carries the full URL, so the recorded URI
                // includes the host. A missing header is recorded as the text null.
                requests.add(exchange.getRequestURI() + " " + token);
                if ("expired".equals(token)) {
                    // A length of -1 tells the server that no response body follows.
                    exchange.sendResponseHeaders(401, -1);
                    exchange.close();
                    return;
                }
                byte[] body = "{\"imageUrl\":\"uploadfiles/start.jpg\",\"linkUrl\":\"\"}".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                // The content length is the byte count of the UTF-8 body, not its character count.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        // These properties make the default proxy selector send plain-HTTP traffic to this server.
        // They are JVM-wide, so stopServer clears them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        // The properties are cleared before the server stops, so later tests do not route to a
        // closed port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Test
    public void startupRequestCarriesStoredTokenUntilCleared() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ExampleApplication);
        // commit writes synchronously, so the request that follows already sees the token.
        app.getSharedPreferences("access_token", Context.MODE_PRIVATE).edit().putString("token", "tok-1").commit();

        // blockingFirst waits on this thread for the call, so requests holds the entry before the
        // asserts run.
        Response<StartUpBean> response = ExampleApplication.rxJavaInterface.getStartUp().blockingFirst();
        assertEquals(200, response.code());
        assertEquals("uploadfiles/start.jpg", response.body().getImageUrl());
        // Each call adds one entry, so list indices follow call order.
        assertEquals("http://webapi.backend.example/api/common/startup tok-1", requests.get(0));

        Utils.clearToken();
        ExampleApplication.rxJavaInterface.getStartUp().blockingFirst();
        // Once the token is cleared, no header is sent and the handler records null.
        assertEquals("http://webapi.backend.example/api/common/startup null", requests.get(1));
    }

    @Test
    public void anUnauthorisedAnswerClearsTheTokenAndOpensTheLoginScreen() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("access_token", Context.MODE_PRIVATE).edit().putString("token", "expired").commit();
        // Set to true so that the check below shows the 401 handling reset it.
        ExampleApplication.isLogin = true;
        LoginActivity.instance = null; // no login screen open, as in a fresh process (statics outlive tests here)
        final List<Object> delivered = new CopyOnWriteArrayList<>();

        // Each callback records what it receives; on a 401 neither of them may be reached.
        ExampleApplication.rxJavaInterface.getMySelfInfo().subscribe(new RxJavaObserver<MySelfInfoBean>() {
            @Override
            protected void doOnNext(MySelfInfoBean bean) {
                delivered.add(bean);
            }

            @Override
            protected void doNoHasData() {
                delivered.add("none");
            }
        });

        // Checked right after subscribe with no wait, so the test expects the 401 to be handled
        // before subscribe returns.
        assertTrue(delivered.isEmpty());
        assertEquals("", Utils.getToken());
        assertFalse(ExampleApplication.isLogin);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        // Reset because static fields carry over into later tests in the same process.
        ExampleApplication.isGoToLoginActivity = false;
    }

    @Test
    public void startCopiesMapStyleAndFitsScreenTo360dp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // The file that the application's start copies the asset to.
        File style = new File(app.getFilesDir(), "custom_config_dark.json");
        InputStream asset = app.getAssets().open("custom_config_dark.json");
        // The \A delimiter makes the scanner read the whole asset as a single token.
        assertEquals(new Scanner(asset, "UTF-8").useDelimiter("\\A").next(),
                new String(Files.readAllBytes(style.toPath()), StandardCharsets.UTF_8));

        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // Density equals the width in pixels divided by 360, which makes the screen 360 dp wide;
        // for example, 1080 px gives 3.0.
        assertEquals(metrics.widthPixels / 360f, metrics.density, 0.001f);
    }
}
