/*
 * Tests HttpFunction's static GET and POST helpers against a JDK HttpServer on a free local port.
 * Each context serves one case: an echo, a chunked reply, GBK bytes, an empty body, and a reply
 * held back by a latch. The timeout setting is static, so stop sets it back, releases any held
 * handler and then stops the server.
 */
package com.http.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** HttpFunction against a local server: /echo answers method, query and body on three lines. */
public class HttpFunctionTest {

    private HttpServer server;
    private String base;
    private final CountDownLatch release = new CountDownLatch(1);
    private final Map<String, Object> params = new LinkedHashMap<>();

    @Before
    public void start() throws Exception {
        // Port 0 asks for any free port, and base is built from the port that was actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached thread pool lets /slow block one thread while other requests are still served.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/echo", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The whole request body is read byte by byte so that POST parameters can be echoed
            // back.
            for (int b; (b = ex.getRequestBody().read()) != -1; ) {
                body.write(b);
            }
            byte[] out = (ex.getRequestMethod() + "\n" + ex.getRequestURI().getRawQuery() + "\n" + body)
                    .getBytes("UTF-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.createContext("/chunked", ex -> {
            // A response length of 0 makes the JDK server send the reply chunked.
            ex.sendResponseHeaders(200, 0);
            try (OutputStream os = ex.getResponseBody()) {
                os.write("chunked reply".getBytes("UTF-8"));
            }
        });
        server.createContext("/gbk", ex -> {
            byte[] out = "中文".getBytes("GBK");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.createContext("/empty", ex -> {
            // A length of -1 means no body, so the client receives an empty answer.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.createContext("/slow", ex -> {
            try {
                // The request is held open for up to 10 seconds, or until stop counts the latch
                // down, so the client's timeout fires first.
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The value with a space and an ampersand checks URL encoding, and the LinkedHashMap keeps
        // a before b in the encoded form.
        params.put("a", "x y&z");
        params.put("b", 1);
    }

    @After
    public void stop() {
        // Setting the timeout back to -1 keeps the 1-second timeout from one test out of the next.
        HttpFunction.SetTimeoutMilSecond(-1);
        release.countDown();
        server.stop(0);
    }

    /** GET puts the encoded params in the query and joins the response lines. */
    @Test
    public void getSendsEncodedQuery() {
        // The echo's newlines do not appear in the result, so the lines are joined. A null map
        // sends no query, so the query line reads null.
        assertEquals("GETa=x+y%26z&b=1", HttpFunction.httpGet(base + "/echo", params));
        assertEquals("GETnull", HttpFunction.httpGet(base + "/echo", null));
    }

    /** POST sends the encoded params as the body and reads a chunked answer; an empty answer is empty. */
    @Test
    public void postSendsFormBody() {
        // POST has no query, so the middle line reads null, and the params arrive as the body
        // instead.
        assertEquals("POSTnulla=x+y%26z&b=1", HttpFunction.httpPost(base + "/echo", params));
        assertEquals("chunked reply", HttpFunction.httpPost(base + "/chunked", params));
        assertEquals("", HttpFunction.httpPost(base + "/empty", params));
    }

    /** A timeout set in seconds ends a request the server does not answer; a failed GET or POST gives "", not the params. */
    @Test
    public void failedRequestsGiveEmptyResponse() {
        HttpFunction.SetTimeoutSecond((short) 1);
        long t0 = System.nanoTime();
        assertEquals("", HttpFunction.httpGet(base + "/slow", Collections.<String, Object>singletonMap("b", 1)));
        // Six seconds is a bound well below the server's 10-second hold, so passing shows the
        // timeout ended the request.
        assertTrue(System.nanoTime() - t0 < TimeUnit.SECONDS.toNanos(6));
        // There is no /missing context, so the JDK server answers 404, and the helper returns an
        // empty string.
        assertEquals("", HttpFunction.httpPost(base + "/missing", params));
    }

    /** The answer is read in the charset the request names. */
    @Test
    public void answersReadInRequestCharset() {
        // The server sends GBK bytes, and only decoding with the named charset gives back the same
        // two characters.
        assertEquals("中文", HttpFunction.httpGet(base + "/gbk", null, "GBK"));
        assertEquals("中文", HttpFunction.httpPost(base + "/gbk", params, "GBK"));
    }
}
