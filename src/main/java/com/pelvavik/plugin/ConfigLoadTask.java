/*
 * RequestHandler for the config call: the body holds only the app id, the whole body of a 200
 * answer becomes the result, and onResult writes it through AdFileCache.
 */
package com.pelvavik.plugin;

import android.content.Context;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Loads the app's config text from the ad server and keeps it in the disk cache under the app id.
 */
public class ConfigLoadTask implements RequestHandler {
    public final Context context;

    public ConfigLoadTask(Context context) {
        this.context = context;
    }

    @Override
    public String buildRequest(Object[] params) throws Exception {
        return new JSONObject().put("appId", AdSdkInitializer.getAppId()).toString();
    }

    @Override
    public String getUrl() {
        return RequestHelper.baseUrl + "config";
    }

    /**
     * The config text; null for a status other than 200.
     */
    @Override
    public Object[] parseResponse(Object[] params, HttpResponse response) {
        // The body is kept as raw text and not parsed here, so a malformed config is stored as it
        // came.
        return response.code == HttpURLConnection.HTTP_OK ? new Object[]{response.body} : null;
    }

    @Override
    public void onResult(Object[] result) {
        if (result != null) {
            // The app id is read again here, so the cache file is named by the id that is current
            // when the result arrives.
            AdFileCache.writeCacheFile(context, AdSdkInitializer.getAppId(), (String) result[0]);
        }
    }
}
