/*
 * Mixed helpers: finding the class a generic superclass is parameterized with, checking
 * connectivity, and plain HttpURLConnection GET and POST with form-encoded UTF-8 parameters. Both
 * requests go through open for the shared timeouts, encode for the query or body, and read, which
 * drains the response into a UTF-8 string and disconnects.
 */
package me.bririvik.baselibrary.result;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 泛型类型、网络状态及http请求工具
 */
public class GenericTypes {
    /**
     * Ten seconds in milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 10 * 1000;

    /**
     * The class of the first type argument of the object's generic superclass, or null.
     */
    public static Class<?> getGenericClass(Object object) {
        // Only the direct superclass is inspected. An anonymous new BaseCallback<String>() {}
        // yields String.class, and a class not extending a parameterized type yields null.
        Type type = object.getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType))
            return null;
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
        // A nested generic argument such as List<String> is reduced to List.class; a type variable
        // or wildcard is not a Class and gives null.
        if (arg instanceof ParameterizedType)
            arg = ((ParameterizedType) arg).getRawType();
        return arg instanceof Class ? (Class<?>) arg : null;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String doGet(String url, Map<String, String> params) throws IOException {
        String query = encode(params);
        // Empty params leave the URL unchanged. Otherwise the query is joined with & when a ? is
        // already present, so "a?x=1" plus y=2 becomes "a?x=1&y=2".
        if (query.length() > 0)
            url += (url.contains("?") ? "&" : "?") + query;
        return read(open(url));
    }

    public static String doPost(String url, Map<String, String> params) throws IOException {
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // The body is written and closed before read calls getInputStream, which is when the
        // response is fetched.
        OutputStream out = connection.getOutputStream();
        out.write(encode(params).getBytes("UTF-8"));
        out.close();
        return read(connection);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (query.length() > 0)
                query.append('&');
            // A null value is sent as empty, so {k=null} encodes as "k="; URLEncoder turns spaces
            // into +, and pair order follows the map's iteration order.
            String value = param.getValue() == null ? "" : param.getValue();
            query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return query.toString();
    }

    private static String read(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1)
                body.write(buffer, 0, len);
            return body.toString("UTF-8");
        } finally {
            // Closing and disconnecting in finally means each connection serves exactly one
            // request.
            in.close();
            connection.disconnect();
        }
    }
}
