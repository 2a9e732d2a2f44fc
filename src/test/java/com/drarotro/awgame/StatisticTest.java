/*
 * Checks the launch statistic against a loopback server. Each launch of MainActivity posts a form
 * to /statistic, the handler queues its body, and launch() reads that body back as query
 * parameters. The answer field decides how the app treats each post, and the stored is_first
 * preference carries the outcome from one launch to the next. The three launches in the test
 * therefore have to run in this order.
 */
package com.drarotro.awgame;

import android.net.Uri;
import android.os.Looper;

import com.drarotro.awgame.activity.MainActivity;
import com.drarotro.awgame.utils.CommUtils;
import com.drarotro.awgame.utils.SharedPreferencesUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.LinkedBlockingQueue;

import static com.drarotro.awgame.TestSupport.setOnline;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The launch statistic posted through the base library. */
@RunWith(RobolectricTestRunner.class)
public class StatisticTest {
    /**
     * Filled on the server's thread and drained on the test thread, hence a blocking queue;
     * launch() takes one post per launch.
     */
    private final LinkedBlockingQueue<String> posts = new LinkedBlockingQueue<>();
    /**
     * Read by the handler on every request, so it has to be set before each launch.
     */
    private String answer;
    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    /** Launches the app and hands back the statistic it posted, once its answer was handled. */
    private Uri launch() {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // poll does not wait: if nothing was posted, the query is the text null and every
        // parameter reads as null.
        return Uri.parse("?" + posts.poll());
    }

    private int isFirst() {
        return SharedPreferencesUtils.getInt(RuntimeEnvironment.getApplication(), "is_first");
    }

    @Test
    public void launchReportsFirstStartUntilTheServerAcceptsIt() throws Exception {
        server = TestSupport.server(exchange -> {
            if (exchange.getRequestURI().getPath().equals("/statistic") && exchange.getRequestMethod().equals("POST"))
                posts.add(TestSupport.body(exchange));
            return answer.getBytes();
        });
        AppConfig.serverUrl = TestSupport.url(server);
        setOnline(true);
        // Runs AsyncTask work on the calling thread, so the post and its answer finish within
        // setup and the looper idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        answer = "{\"errno\":1,\"msg\":\"busy\",\"data\":\"\"}";
        Uri post = launch();
        assertEquals("1", post.getQueryParameter("is_first"));
        assertEquals("1001", post.getQueryParameter("uid"));
        assertEquals("1", post.getQueryParameter("suid"));
        assertEquals(CommUtils.getDeviceId(RuntimeEnvironment.getApplication()), post.getQueryParameter("deviceId"));
        assertEquals("神谕大陆", post.getQueryParameter("gameName"));
        assertEquals("1.1", post.getQueryParameter("version"));
        // Trace: errno 1 is a refusal, so the report said 1 and -1 is stored. With errno 0 the
        // next launch still reports 1 and stores 0, so the third launch reports 0.
        assertEquals(-1, isFirst());

        answer = "{\"errno\":0,\"msg\":\"ok\",\"data\":\"\"}";
        assertEquals("1", launch().getQueryParameter("is_first"));
        assertEquals(0, isFirst());
        assertEquals("0", launch().getQueryParameter("is_first"));
    }
}
