package com.pelvavik.plugin;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Posts a JSON body built by the handler, with device identifiers added, and returns the parsed
 * response. Any failure returns null, which onPostExecute still passes to onResult.
 */
public class AdRequestTask extends AsyncTask<Object, Void, Object[]> {
    public final RequestHandler adRequest;
    public final Object[] requestArgs;
    public final HttpSender callback;

    @Override
    public Object[] doInBackground(Object[] parameters) {
        try {
            if (adRequest != null) {
                // requestArgs[0] must be a Context.
                Context context = (Context) requestArgs[0];
                String responseText = adRequest.buildRequest(parameters);
                JSONObject responseJson = new JSONObject(responseText);
                // The session id is computed once per process and then reused. "02:00:00:00:00:00"
                // is the placeholder Android reports when the real MAC is hidden, so it is treated
                // like an empty MAC.
                if (TextUtils.isEmpty(CommonUtils.sessionId)) {
                    // fall back to the uuid when no real MAC address is available
                    CommonUtils.sessionId = IdHelper.createSessionId(context, (TextUtils.isEmpty(DeviceInfo.getMac(context)) || "02:00:00:00:00:00".equals(DeviceInfo.getMac(context))) ? DeviceInfo.getUuid(context) : DeviceInfo.getMac(context));
                }
                String defaultVersion = !TextUtils.isEmpty(String.valueOf(CommonUtils.getBid())) ? String.valueOf(CommonUtils.getBid()) : "";
                responseJson.put("bid", defaultVersion);
                responseJson.put("imei", DeviceInfo.getImei(context));
                responseJson.put("oaid", IdHelper.oaid);
                responseJson.put("mac", DeviceInfo.getMac(context));
                responseJson.put("uuid", DeviceInfo.getUuid(context));
                responseJson.put("sid", CommonUtils.sessionId);
                HttpResponse adResponse = callback.post(adRequest.getUrl(), responseJson.toString());
                return adRequest.parseResponse(parameters, adResponse);
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onPostExecute(Object[] result) {
        try {
            if (adRequest != null) {
                adRequest.onResult(result);
            }
        } catch (Exception e) {
        }
    }

    public AdRequestTask(RequestHandler request, Object[] args, HttpSender callback) {
        this.adRequest = request;
        this.requestArgs = args;
        this.callback = callback;
    }
}
