/*
 * Carries the host's ad request and turns it into the JSON body that is posted to the ad server.
 */
package com.pelvavik.plugin;

import org.json.JSONObject;

/**
 * What the host asks for: the app, the ad slot's code id and the sizes it accepts.
 */
public class AdRequest implements UrlSource {
    public String appId;
    public String appName;
    public String codeId;
    public float expressWidth;
    public float expressHeight;
    public int imageWidth;
    public int imageHeight;

    @Override
    public String toRequestBody() {
        // Only the ids and the image sizes go into the body; the express sizes stay out. A null id
        // leaves its key out, because JSONObject.put drops a key that is given null.
        try {
            return new JSONObject().put("appId", appId).put("appName", appName).put("codeId", codeId)
                .put("imageWidth", imageWidth).put("imageHeight", imageHeight).toString();
        } catch (Exception e) {
            // An empty object is sent rather than failing the request.
            return "{}";
        }
    }
}
