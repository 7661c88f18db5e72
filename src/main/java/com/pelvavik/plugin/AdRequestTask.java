/*
 * Runs one ad request on a background thread. A RequestHandler builds the JSON body, and the task
 * adds device identifiers and a session id. It then posts the body through the HttpSender to the
 * handler's URL and passes the parsed result back to the handler on the main thread. Any exception
 * yields a null result for onResult.
 */
package com.pelvavik.plugin;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONObject;

public class AdRequestTask extends AsyncTask<Object, Void, Object[]> {
    public final RequestHandler handler;
    /**
     * Only element 0 is read, and it must be a Context.
     */
    public final Object[] requestArgs;
    public final HttpSender sender;

    @Override
    public Object[] doInBackground(Object[] parameters) {
        try {
            if (handler != null) {
                Context context = (Context) requestArgs[0];
                String requestText = handler.buildRequest(parameters);
                JSONObject requestJson = new JSONObject(requestText);
                // The session id is created once and kept in the static CommonUtils.sessionId, so
                // later tasks reuse it.
                if (TextUtils.isEmpty(CommonUtils.sessionId)) {
                    // fall back to the uuid when no real MAC address is available
                    CommonUtils.sessionId = IdHelper.createSessionId(context, (TextUtils.isEmpty(DeviceInfo.getMac(context)) || "02:00:00:00:00:00".equals(DeviceInfo.getMac(context))) ? DeviceInfo.getUuid(context) : DeviceInfo.getMac(context));
                }
                String bid = !TextUtils.isEmpty(String.valueOf(CommonUtils.getBid())) ? String.valueOf(CommonUtils.getBid()) : "";
                requestJson.put("bid", bid);
                requestJson.put("imei", DeviceInfo.getImei(context));
                requestJson.put("oaid", IdHelper.oaid);
                requestJson.put("mac", DeviceInfo.getMac(context));
                requestJson.put("uuid", DeviceInfo.getUuid(context));
                requestJson.put("sid", CommonUtils.sessionId);
                // The handler supplies both the URL and the parsing. parseResponse receives the
                // same parameters that buildRequest saw, so it can relate the response to the
                // request.
                HttpResponse response = sender.post(handler.getUrl(), requestJson.toString());
                return handler.parseResponse(parameters, response);
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onPostExecute(Object[] result) {
        try {
            if (handler != null) {
                // result is null whenever doInBackground threw or the response could not be parsed
                // into a value.
                handler.onResult(result);
            }
        } catch (Exception e) {
        }
    }

    public AdRequestTask(RequestHandler handler, Object[] args, HttpSender sender) {
        this.handler = handler;
        this.requestArgs = args;
        this.sender = sender;
    }
}
