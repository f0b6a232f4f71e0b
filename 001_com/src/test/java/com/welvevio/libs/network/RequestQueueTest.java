/*
 * Sends requests through VolleyTools, the path the app uses, to a JDK HttpServer on the loopback
 * address. /session records the Cookie header and body it receives and answers with a session
 * cookie and a success JSON. /broken answers 500. Each test passes a Listener that records either
 * the JSON answer or an error code. Its await spins the paused main looper until one of the two
 * arrives, because delivery is posted there. A new server is started before each test and stopped
 * after it.
 */
package com.welvevio.libs.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.welvevio.libs.BaseApplication;
import com.welvevio.libs.utils.HandleNetwrokResultUtils;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.libs.utils.VolleyTools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Requests the way the app sends them (VolleyTools, the fork's RequestQueue) against a local
 * HttpServer: the answer comes back on the main looper, the session cookie round-trips, and
 * HTTP errors and a refused connection reach the caller's error listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RequestQueueTest.LibsApp.class)
public class RequestQueueTest {

    /** The libs layer's application as the app's App extends it. */
    public static class LibsApp extends BaseApplication {
        @Override
        protected void initConfig() {
        }
    }

    private HttpServer server;
    private String baseUrl;
    /**
     * Volatile because the HttpServer handler thread writes these fields and the test thread reads
     * them.
     */
    private volatile String receivedCookie;
    private volatile String receivedBody;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/session", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                receivedCookie = exchange.getRequestHeaders().getFirst("Cookie");
                receivedBody = read(exchange.getRequestBody());
                // The Path attribute is sent with the cookie. The test expects only
                // "JSESSIONID=s1" to be stored, so attributes are dropped before storing.
                exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=s1; Path=/");
                reply(exchange, 200, "{\"success\":true,\"result\":\"ok\",\"code\":0}");
            }
        });
        server.createContext("/broken", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                reply(exchange, 500, "{\"success\":false}");
            }
        });
        server.start();
        // Read after start so it holds the actual port the OS chose.
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void sessionCookieIsStoredAndSentBackWithTheAppCookies() throws Exception {
        JSONObject body = new JSONObject().put("name", "13800000000");
        Listener first = new Listener();
        // The third argument is the cookie string. The first request sends an empty one, so the
        // stored cookie can only come from the server's answer.
        VolleyTools.sendRequest(Request.Method.POST, baseUrl + "/session", "", body, first);
        first.await();

        assertTrue(first.onMainThread);
        // getResult takes the "result" field, here "ok", from the success JSON.
        assertEquals("ok", HandleNetwrokResultUtils.getResult(first.response));
        // The handler receives exactly the JSONObject's toString text.
        assertEquals(body.toString(), receivedBody);
        assertEquals("JSESSIONID=s1", SharedPreferencesData.getInstance().getString("Cookie", ""));

        // The header is the stored session followed by extra fields separated by ";", for example
        // "JSESSIONID=s1;auth;LAT=22.5;…".
        String cookie = SharedPreferencesData.getInstance().getString("Cookie", "")
                + ";auth;LAT=22.5;LNG=113.9;VERSIONCODE=3.8.11.1_0";
        Listener second = new Listener();
        VolleyTools.sendRequest(Request.Method.POST, baseUrl + "/session", cookie, body, second);
        second.await();

        // The whole string reaches the server unchanged as its Cookie header.
        assertEquals(cookie, receivedCookie);
    }

    @Test
    public void httpErrorStatusReachesOnError() throws Exception {
        Listener listener = new Listener();
        VolleyTools.sendRequest(Request.Method.POST, baseUrl + "/broken", "", new JSONObject(), listener);
        listener.await();

        // The HTTP status itself is what onError receives.
        assertEquals(500, listener.errorCode);
    }

    @Test
    public void refusedConnectionReachesOnErrorAsNetworkError() throws Exception {
        // Binds port 0 to obtain a free port, then closes the socket, so connecting to that port
        // is refused.
        ServerSocket socket = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
        int closedPort = socket.getLocalPort();
        socket.close();
        Listener listener = new Listener();
        VolleyTools.sendRequest(Request.Method.POST, "http://127.0.0.1:" + closedPort + "/session",
                "", new JSONObject(), listener);
        listener.await();

        // 3100 is the code this test expects for a refused connection, in place of any HTTP
        // status.
        assertEquals(3100, listener.errorCode);
    }

    /**
     * Records the single outcome of one request. await runs the main looper on the test thread, so
     * callbacks posted there run inside idle().
     */
    private static class Listener extends VolleyTools.NetworkListener {
        JSONObject response;
        int errorCode;
        boolean onMainThread;
        boolean done;

        @Override
        public void onResponse(JSONObject jsonObj) {
            response = jsonObj;
            // Checked by the cookie test to show the answer is delivered on the main looper, not
            // on a network thread.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        @Override
        public void onError(int statusCode) {
            errorCode = statusCode;
            done = true;
        }

        /** Runs the paused main looper until the answer has been delivered. */
        void await() throws InterruptedException {
            // Waits for 10 s at most. The 10 ms sleep between idles gives the network threads time
            // to post their result.
            long deadline = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // Fails with this message if the deadline passes before either callback has run.
            assertTrue("no answer delivered", done);
        }
    }

    /**
     * Reads until -1 and decodes the bytes as UTF-8. An empty body gives "".
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange exchange, int status, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        // Must be called before the body is written. The length is the byte count, not the
        // character count, so non-ASCII text is still sized correctly.
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        // Closing the stream completes the exchange for the client.
        os.close();
    }
}
