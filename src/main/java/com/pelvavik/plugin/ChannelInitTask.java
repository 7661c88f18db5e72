/*
 * Fills the RequestHandler steps for the channel call. buildRequest makes the body from the app
 * id, the app key and the wanted channel codes, and getUrl names the endpoint. parseResponse keeps
 * the channels object of a 200 answer, and onResult starts each channel the server answered. The
 * channel set given to the constructor is read both when the body is built and when the result is
 * handled.
 */
package com.pelvavik.plugin;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.Set;

/**
 * Asks the ad server for each channel's app id and key, and starts each answered channel's SDK.
 */
public class ChannelInitTask implements RequestHandler {
    public final Set<Integer> channels;
    public final Context context;

    public ChannelInitTask(Set<Integer> channels, Context context) {
        this.channels = channels;
        this.context = context;
    }

    @Override
    public String buildRequest(Object[] params) throws Exception {
        // The set becomes a JSON array in the set's iteration order, so channels 1 and 3 go out as
        // [1,3] or [3,1].
        return new JSONObject().put("appId", AdSdkInitializer.getAppId()).put("appKey", FusionConfig.appKey)
            .put("channels", new JSONArray(channels)).toString();
    }

    @Override
    public String getUrl() {
        return RequestHelper.baseUrl + "channel";
    }

    /**
     * The answered channels, an object of {appId, appKey} keyed by channel code; null for a status
     * other than 200.
     */
    @Override
    public Object[] parseResponse(Object[] params, HttpResponse response) throws Exception {
        // A 200 body without a channels object makes getJSONObject throw, so no result is made.
        return response.code == HttpURLConnection.HTTP_OK ? new Object[]{new JSONObject(response.body).getJSONObject("channels")} : null;
    }

    @Override
    public void onResult(Object[] result) {
        if (result == null) {
            return;
        }
        JSONObject answered = (JSONObject) result[0];
        // Keys are the codes as text, so code 3 is looked up as "3". Requested channels missing
        // from the answer are skipped, and a missing appId or appKey is passed on as an empty
        // string.
        for (int code : channels) {
            JSONObject channel = answered.optJSONObject(String.valueOf(code));
            if (channel != null) {
                AdSdkInitializer.initByChannel(context, channel.optString("appId"), channel.optString("appKey"), code);
            }
        }
    }
}
