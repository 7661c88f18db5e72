/*
 * Sends one JSON POST per call through HttpRequest, with no caching, the NetConfig timeout and a
 * fixed-length body, and wraps the status and body text in an HttpResponse.
 */
package com.pelvavik.plugin;

import android.content.Context;

/**
 * Posts a JSON body to the ad server and hands back the status and body text.
 */
public class ChannelInitCallback implements HttpSender {
    /**
     * The context is not needed to post; the constructor takes it as its callers give it.
     */
    public ChannelInitCallback(Context context) {
    }

    @Override
    public HttpResponse post(String url, String body) throws Exception {
        HttpRequest request = null;
        try {
            request = HttpRequest.post(url, false).noCaches().timeout(NetConfig.timeout).contentType("application/json");
            // This is set before send, which reads it to stream the exact UTF-8 byte length.
            request.fixedLength = true;
            request.acceptJson().send(body);
            return new HttpResponse(request.code(), request.body());
        } finally {
            if (request != null) {
                request.disconnect();
            }
        }
    }
}
