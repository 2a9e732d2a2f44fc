/*
 * Pins down how the base library behaves for the game. It covers how GenericTypes encodes
 * parameters, which outcomes RequestBuilder hands to onError, when BaseCallback calls
 * handleResult, and how JsonParser fills fields. Each test either talks to a loopback server or
 * feeds strings in directly.
 */
package me.bririvik.baselibrary;

import android.content.Context;

import com.drarotro.awgame.TestSupport;
import com.drarotro.awgame.model.GameInfoModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bririvik.baselibrary.callback.BaseCallback;
import me.bririvik.baselibrary.request.RequestBuilder;
import me.bririvik.baselibrary.request.RequestCallback;
import me.bririvik.baselibrary.result.GenericTypes;
import me.bririvik.baselibrary.result.HttpResult;
import me.bririvik.baselibrary.result.JsonParser;

import static com.drarotro.awgame.TestSupport.setOnline;
import static com.drarotro.awgame.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules the base library rests on: requests, HttpTask's error paths, BaseCallback, JsonParser. */
@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {

    @Test
    public void getAndPostCarryTheParams() throws Exception {
        // Echoes the method, raw query and body separated by spaces, so one string shows where the
        // parameters went.
        HttpServer server = TestSupport.server(exchange -> (exchange.getRequestMethod() + " "
                + exchange.getRequestURI().getRawQuery() + " " + TestSupport.body(exchange)).getBytes());
        Map<String, String> params = new HashMap<>();
        // A space, an ampersand and non-ASCII text exercise the encoding.
        params.put("name", "神谕 大陆&1");
        // GET puts the parameters in the query, UTF-8 percent-encoded, with the space as + and &
        // as %26; the body is empty, hence the trailing space.
        assertEquals("GET name=%E7%A5%9E%E8%B0%95+%E5%A4%A7%E9%99%86%261 ",
                GenericTypes.doGet(TestSupport.url(server) + "/s", params));
        // POST sends the same form encoding as the body and no query, which getRawQuery reports as
        // null.
        assertEquals("POST null name=%E7%A5%9E%E8%B0%95+%E5%A4%A7%E9%99%86%261",
                GenericTypes.doPost(TestSupport.url(server) + "/s", params));
        server.stop(0);
    }

    /** Sends a GET through the library and returns what reached the callback. */
    private String request(String url) {
        final List<String> outcome = new ArrayList<>();
        // onStart does nothing; only success or error is recorded, and request() returns the first
        // outcome.
        RequestBuilder.with(RuntimeEnvironment.getApplication()).url(url).execute(new RequestCallback() {
            @Override
            public void onStart(Context context, Map<String, String> params) {
            }

            @Override
            public void onSuccess(String response) {
                outcome.add("success " + response);
            }

            @Override
            public void onError(Exception e) {
                outcome.add("error");
            }
        });
        // The outcome arrives through the main looper, so this idles it until a callback has run.
        waitFor(() -> !outcome.isEmpty());
        return outcome.get(0);
    }

    @Test
    public void failedRequestsReachOnError() throws Exception {
        HttpServer server = TestSupport.server(exchange ->
                exchange.getRequestURI().getPath().equals("/empty") ? new byte[0] : "ok".getBytes());
        String url = TestSupport.url(server);
        assertEquals("success ok", request(url + "/full"));
        assertEquals("error", request(url + "/empty"));
        // While offline the request ends in onError, even though the server is still up.
        setOnline(false);
        assertEquals("error", request(url + "/full"));
        setOnline(true);
        server.stop(0);
        // With the server stopped the connection fails, and that also reaches onError.
        assertEquals("error", request(url + "/full"));
    }

    private static class Recorder<T> {
        HttpResult<T> result;
    }

    @Test
    public void baseCallbackFillsTheResult() {
        final Recorder<GameInfoModel> game = new Recorder<>();
        BaseCallback<GameInfoModel> gameCallback = new BaseCallback<GameInfoModel>() {
            @Override
            public void handleResult(HttpResult<GameInfoModel> result) {
                game.result = result;
            }
        };
        // errno arrives as the string 3 yet prints as a number, and the nested object becomes a
        // GameInfoModel.
        gameCallback.onSuccess("{\"errno\":\"3\",\"msg\":\"ok\",\"data\":{\"errno\":\"0\",\"gameurl\":\"http://g/\"}}");
        assertEquals("HttpResult{errno=3, msg='ok', data=GameInfoModel{errno='0', gameurl='http://g/'}}",
                game.result.toString());
        assertEquals("ok", game.result.getMsg());
        assertEquals("http://g/", game.result.getData().getGameurl());

        final Recorder<String> text = new Recorder<>();
        BaseCallback<String> textCallback = new BaseCallback<String>() {
            @Override
            public void handleResult(HttpResult<String> result) {
                text.result = result;
            }
        };
        // When data is a JSON string it is kept as unescaped text and not parsed any further.
        textCallback.onSuccess("{\"errno\":0,\"msg\":\"\",\"data\":\"{\\\"a\\\":1}\"}");
        assertEquals("HttpResult{errno=0, msg='', data={\"a\":1}}", text.result.toString());
        // Cleared so the next three inputs can show they never reach handleResult: text that is
        // not JSON, an answer without msg, and one without data.
        text.result = null;
        textCallback.onSuccess("<html>");
        textCallback.onSuccess("{\"errno\":0,\"data\":\"x\"}");
        textCallback.onSuccess("{\"errno\":0,\"msg\":\"\"}");
        assertNull(text.result);
    }

    public static class Player {
        public int level;
        public String name = "unset";
        public List<Item> items;
        public List<Medal> medals;

        /**
         * Item is an inner class, so each instance belongs to a Player, yet the parser still
         * builds a list of them.
         */
        public class Item {
            public String id;
        }
    }

    public static class Medal {
        public String id;
    }

    @Test
    public void jsonParserConvertsFields() throws Exception {
        Player player = JsonParser.fromJson("{\"level\":\"12\",\"name\":null,\"items\":[{\"id\":\"a\"},{\"id\":\"b\"}],\"medals\":[{\"id\":\"m\"}]}", Player.class);
        // The string 12 is converted for the int field.
        assertEquals(12, player.level);
        // A JSON null for a String field becomes an empty string, replacing the default unset.
        assertEquals("", player.name);
        assertEquals(2, player.items.size());
        assertEquals("b", player.items.get(1).id);
        assertEquals("m", player.medals.get(0).id);
    }
}
