/*
 * Static helpers shared by the Robolectric tests. They drive the main looper, fake the
 * connectivity state and installed packages, and reach into the X5 web view's shadow. They also
 * run a JDK loopback HTTP server whose handler builds each answer from the request. server() and
 * url() go together, since the port is only known once the server has bound.
 */
package com.drarotro.awgame;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.drarotro.awgame.tbsx5.X5WebView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: waiting on the main looper, the network, packages, web views, a loopback server. */
public class TestSupport {

    /** Runs the main looper until the condition holds, as background work finishes. */
    public static void waitFor(BooleanSupplier condition) {
        // At most 400 rounds with a 25 ms sleep each, so about ten seconds plus idle time before
        // the test fails.
        for (int i = 0; i < 400; i++) {
            // Idling before the check lets callbacks already posted by background work run, so a
            // condition that is already met returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    public static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network counts as available either way; only the state and the connected flag follow
        // the argument, so offline means present but not connected.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, online));
    }

    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers a bare package with the shadow package manager, so later lookups by that name
        // find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The system web view inside the X5 view that the engine drives. */
    public static WebView inner(View x5WebView) {
        // Throws ClassCastException if the view is not an X5WebView or the view it wraps is not a
        // system WebView.
        return (WebView) ((X5WebView) x5WebView).getView();
    }

    public static ShadowWebView web(View x5WebView) {
        return shadowOf(inner(x5WebView));
    }

    /** A loopback server answering every request with what the function makes of the request body. */
    public static HttpServer server(Function<HttpExchange, byte[]> answer) throws IOException {
        // Port 0 lets the system pick a free port; url() reads the bound port back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer.apply(exchange);
            // In the JDK server a length of 0 means chunked, so an empty answer is sent as -1,
            // which means no body.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Reads the whole request body as UTF-8 and rethrows failures unchecked, because the handler
     * functions that call this cannot throw checked exceptions.
     */
    public static String body(HttpExchange exchange) {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
