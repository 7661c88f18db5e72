/*
 * Each factory opens an HttpURLConnection, the setters adjust it, send writes the body, code and
 * body read the answer, and disconnect ends it. Setters and fixedLength must come before send,
 * because HttpURLConnection rejects header changes once it has connected.
 */
package com.pelvavik.plugin;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One HTTP request on HttpURLConnection. The setters return the request so calls can be chained.
 * It sends NetConfig.userAgent when there is one.
 */
public class HttpRequest {
    public final HttpURLConnection connection;
    /** Send the body with its length known, in fixed-length streaming mode. */
    public boolean fixedLength;

    public HttpRequest(CharSequence url, String method) throws IOException {
        // openConnection does not connect yet, so the method and headers set after it still apply.
        connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setRequestMethod(method);
        if (!TextUtils.isEmpty(NetConfig.userAgent)) {
            connection.setRequestProperty("User-Agent", NetConfig.userAgent);
        }
    }

    /**
     * A POST to the url with the params, name and value in turn, added to its query; encode
     * URL-encodes them.
     */
    public static HttpRequest post(CharSequence url, boolean encode, Object... params) throws IOException {
        StringBuilder full = new StringBuilder(url);
        // Params go in name and value pairs, and an odd last param with no value is skipped. With
        // encode, the pair a and "1 2" adds ?a=1+2 to a url that has no ?, and &a=1+2 to one that
        // has.
        for (int i = 0; i + 1 < params.length; i += 2) {
            String name = String.valueOf(params[i]);
            String value = String.valueOf(params[i + 1]);
            full.append(full.indexOf("?") < 0 ? '?' : '&');
            full.append(encode ? URLEncoder.encode(name, "UTF-8") : name).append('=');
            full.append(encode ? URLEncoder.encode(value, "UTF-8") : value);
        }
        return new HttpRequest(full, "POST");
    }

    /** A GET to the url. */
    public static HttpRequest get(CharSequence url) throws IOException {
        return new HttpRequest(url, "GET");
    }

    /** No caches. */
    public HttpRequest noCaches() {
        connection.setUseCaches(false);
        return this;
    }

    /** Connect and read timeouts, in milliseconds. */
    public HttpRequest timeout(int timeout) {
        // The same value limits both the connect and each read.
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        return this;
    }

    /** The body's content type. */
    public HttpRequest contentType(String contentType) {
        connection.setRequestProperty("Content-Type", contentType);
        return this;
    }

    /** Accept JSON. */
    public HttpRequest acceptJson() {
        connection.setRequestProperty("Accept", "application/json");
        return this;
    }

    /** Follow redirects or not. */
    public HttpRequest followRedirects(boolean follow) {
        connection.setInstanceFollowRedirects(follow);
        return this;
    }

    /** Writes the body. */
    public HttpRequest send(CharSequence body) throws IOException {
        // The length counts the UTF-8 bytes, not the characters, so text with multibyte characters
        // still matches the declared length.
        byte[] bytes = body.toString().getBytes("UTF-8");
        connection.setDoOutput(true);
        if (fixedLength) {
            // Fixed-length mode must be set before getOutputStream, which is why it is applied
            // here and not in a setter.
            connection.setFixedLengthStreamingMode(bytes.length);
        }
        OutputStream os = connection.getOutputStream();
        os.write(bytes);
        os.close();
        return this;
    }

    /** The HTTP status. */
    public int code() throws IOException {
        return connection.getResponseCode();
    }

    /** The body text, or the error body for a failed status. */
    public String body() throws IOException {
        // code() sends the request if it has not gone yet. Statuses of 400 and above come through
        // getErrorStream, which can be null, and then the body is an empty string.
        InputStream in = code() < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
        }
        return out.toString("UTF-8");
    }

    /** Disconnects. */
    public void disconnect() {
        connection.disconnect();
    }
}
