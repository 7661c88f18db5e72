package com.pelvavik.adserver;

import com.pelvavik.plugin.PluginConstants2;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the ad server: a small HTTP server on loopback, at the port of the plug-in's base URL
 * setting. It answers from what each request sends and keeps the paths it was asked for, below the
 * base URL's, with the last body sent to each, so a run can see requests and reports arrive.
 */
public class AdServer {
    public static final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    public static final Map<String, String> bodies = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static String base;

    public static synchronized void start() throws IOException {
        if (server == null) {
            URI uri = URI.create(PluginConstants2.encodedText009);
            base = uri.getPath();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
            server.createContext("/", AdServer::handle);
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.startsWith(base) ? path.substring(base.length()) : path;
        String body = read(exchange.getRequestBody());
        paths.add(name);
        bodies.put(name, body);
        String answer = null;
        try {
            answer = answer(name, body);
        } catch (Exception e) {
            // a body that is not the JSON a path expects gets a bad request below
        }
        int status = answer != null ? HttpURLConnection.HTTP_OK : name.startsWith("report/") ? HttpURLConnection.HTTP_NO_CONTENT : HttpURLConnection.HTTP_BAD_REQUEST;
        byte[] out = answer != null ? answer.getBytes("UTF-8") : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length > 0 ? out.length : -1);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    /**
     * The answer for one path, or null when the path has none.
     */
    private static String answer(String name, String body) throws Exception {
        String url = PluginConstants2.encodedText009;
        if (name.equals("channel")) {
            // each asked channel gets an id and key made from the app's; Wind takes them as "id,key"
            JSONObject request = new JSONObject(body);
            JSONArray codes = request.getJSONArray("channels");
            JSONObject channels = new JSONObject();
            for (int i = 0; i < codes.length(); i++) {
                int code = codes.getInt(i);
                String id = request.getString("appId") + "-" + code;
                String key = request.getString("appKey") + "-" + code;
                channels.put(String.valueOf(code), new JSONObject().put("appId", code == 12 ? id + "," + key : id).put("appKey", key));
            }
            return new JSONObject().put("channels", channels).toString();
        }
        if (name.equals("config")) {
            JSONObject request = new JSONObject(body);
            return new JSONObject().put("appId", request.getString("appId")).put("bid", request.optString("bid")).toString();
        }
        String listPath = PluginConstants2.encodedText010 + "/";
        if (name.startsWith(listPath) && name.length() > listPath.length()) {
            String codeId = name.substring(listPath.length());
            JSONObject request = new JSONObject(body);
            JSONObject ad = new JSONObject().put("title", request.optString("appName") + " ad " + codeId)
                .put("show_urls", new JSONArray().put(url + "report/show/" + codeId))
                .put("click_urls", new JSONArray().put(url + "report/click/" + codeId));
            return new JSONObject().put(PluginConstants2.encodedText095, 0).put(PluginConstants2.encodedText096, "ok")
                .put(PluginConstants2.encodedText097, new JSONArray().put(ad)).toString();
        }
        if (name.startsWith("detail/")) {
            String id = name.substring("detail/".length());
            JSONObject data = new JSONObject().put(PluginConstants2.encodedText083, id).put(PluginConstants2.encodedText084, url + "detail/" + id);
            return new JSONObject().put("ret", 0).put("data", data).toString();
        }
        return null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
