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
        sb request = null;
        try {
            request = sb.a(url, false).j().c(NetConfig.timeout).a("application/json");
            request.g = true;
            request.a().a((CharSequence) body);
            return new HttpResponse(request.f(), request.b());
        } finally {
            if (request != null) {
                request.h();
            }
        }
    }
}
