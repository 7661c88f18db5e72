/*
 * Runs HTTP calls off the main thread with AsyncTask. One call POSTs JSON and yields a ListItem
 * list, another GETs a DetailData, and a third fires GET reports for a batch of URLs without using
 * the results. Each fetch runs on NetConfig.requestExecutor and packs its outcome into a four-slot
 * array of callback, payload, code and message. onPostExecute then unpacks the array on the main
 * thread and calls success when the code is 0, failure otherwise. The parse helpers turn response
 * bodies into that array, mapping each JSON problem to a fixed code. Reports run on
 * NetConfig.reportExecutor.
 */
package com.pelvavik.plugin;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestHelper {

    public static final String baseUrl = PluginConstants2.encodedText009;

    public static void requestListAsync(UrlSource urlSource, String path, ListCallback callback) {
        // The URL is the base, a constant segment, a slash and the caller's path.
        String url = baseUrl + PluginConstants2.encodedText010 + "/" + path;
        // The request body is built on the calling thread before the task starts.
        String params = urlSource.toRequestBody();
        new AsyncTask<Object, Void, Object[]>() {
            @Override
            public Object[] doInBackground(Object... objects) {
                String url = (String) objects[0];
                String params = (String) objects[1];
                ListCallback callback = (ListCallback) objects[2];
                HttpRequest request = null;
                int code;
                Object[] results;
                try {
                    HttpRequest postRequest = HttpRequest.post(url, true).noCaches().timeout(NetConfig.timeout).contentType("application/json");
                    postRequest.fixedLength = true;
                    // Redirects are not followed, so a 3xx status lands in the non-200 branch.
                    request = postRequest.acceptJson().followRedirects(false).send(params);
                    code = request.code();
                    if (code == HttpURLConnection.HTTP_OK) {
                        String response = request.body();
                        results = parseListResponse(callback, response);
                    } else {
                        // The HTTP status itself becomes the failure code. For example, a 500
                        // response leads to onFailure(500, "http error").
                        results = packListResult(callback, null, code, "http error");
                    }
                } catch (Exception e) {
                    // Any exception, such as a timeout or I/O error, maps to code 100004 with the
                    // exception message, which may be null.
                    results = packListResult(callback, null, 100004, e.getMessage());
                } finally {
                    // The connection is released on every path once a request object exists.
                    if (request != null) {
                        request.disconnect();
                    }
                }
                return results;
            }

            @Override
            public void onPostExecute(Object[] results) {
                ListCallback callback = (ListCallback) results[0];
                int code = (Integer) results[2];
                // Code 0 is the only success. Any other value, whether from HTTP, the server or a
                // local error, goes to onFailure.
                if (code == 0) {
                    List<ListItem> dataList = (List) results[1];
                    callback.onSuccess(dataList);
                } else {
                    String msg = (String) results[3];
                    callback.onFailure(code, msg);
                }
            }
        }.executeOnExecutor(NetConfig.requestExecutor, url, params, callback);
    }

    public static Object[] parseListResponse(ListCallback callback, String response) {
        Object[] results;
        try {
            JSONObject json = new JSONObject(response);
            // A missing ret field defaults to -1, so it is treated as a server failure with code
            // -1.
            int ret = json.optInt(PluginConstants2.encodedText095, -1);
            String retmsg = json.optString(PluginConstants2.encodedText096);
            // ret 0 means success
            if (ret == 0) {
                // When ret is 0 but the data array is missing, the code is 100001. Entries that
                // are not objects are skipped, so an empty array succeeds with an empty list.
                JSONArray dataArray = json.optJSONArray(PluginConstants2.encodedText097);
                if (dataArray != null) {
                    List<ListItem> dataList = new ArrayList<>();
                    for (int i = 0, len = dataArray.length(); i < len; i++) {
                        JSONObject itemObj = dataArray.optJSONObject(i);
                        if (itemObj != null) {
                            dataList.add(ListItem.fromJson(itemObj));
                        }
                    }
                    results = buildListResult(callback, dataList, 0, retmsg);
                } else {
                    results = buildListResult(callback, null, 100001, retmsg);
                }
            } else {
                // A non-zero server ret is passed through unchanged as the failure code, with the
                // server's message.
                results = buildListResult(callback, null, ret, retmsg);
            }
        } catch (Exception e) {
            // A body that is not JSON, or a ListItem.fromJson that throws, gives code 100003.
            results = buildListResult(callback, null, 100003, e.getMessage());
        }
        return results;
    }

    public static Object[] packListResult(ListCallback callback, List list, int code, String msg) {
        return buildListResult(callback, list, code, msg);
    }

    /**
     * The slot layout is relied on by onPostExecute: 0 holds the callback, 1 the payload, 2 an
     * Integer code and 3 the message.
     */
    public static Object[] buildListResult(ListCallback callback, List<ListItem> list, int code, String msg) {
        return new Object[]{callback, list, code, msg};
    }


    public static void requestDetailAsync(String url, DetailCallback callback) {
        new AsyncTask<Object, Void, Object[]>() {
            @Override
            public Object[] doInBackground(Object... objects) {
                String url = (String) objects[0];
                DetailCallback callback = (DetailCallback) objects[1];
                HttpRequest request = null;
                int code;
                Object[] results;
                try {
                    request = HttpRequest.get(url).noCaches().timeout(NetConfig.timeout).followRedirects(false);
                    code = request.code();
                    if (code == HttpURLConnection.HTTP_OK) {
                        String response = request.body();
                        results = parseDetailResponse(callback, response);
                    } else {
                        results = packDataResult(callback, null, code, "http error");
                    }
                } catch (Exception e) {
                    // Detail failures use small codes: 1 for a non-zero ret, 2 for missing data, 3
                    // for a parse error and 4 for an exception. Any other non-zero code is the
                    // HTTP status.
                    results = packDataResult(callback, null, 4, e.getMessage());
                } finally {
                    if (request != null) {
                        request.disconnect();
                    }
                }
                return results;
            }

            @Override
            public void onPostExecute(Object[] results) {
                // Slot 0 holds the callback passed in. Success calls onDetailLoaded with the
                // parsed data; failure calls onDetailFailed with the code and message.
                DetailResultHandler handler = (DetailResultHandler) results[0];
                int code = (Integer) results[2];
                if (code == 0) {
                    DetailData data = (DetailData) results[1];
                    handler.onDetailLoaded(data);
                } else {
                    String msg = (String) results[3];
                    handler.onDetailFailed(code, msg);
                }
            }
        }.executeOnExecutor(NetConfig.requestExecutor, url, callback);
    }

    public static Object[] parseDetailResponse(DetailCallback callback, String response) {
        Object[] results;
        try {
            JSONObject json = new JSONObject(response);
            // Unlike the list parser, a missing ret defaults to 0 here and is therefore treated as
            // success.
            int retCode = json.optInt("ret");
            if (retCode == 0) {
                JSONObject dataJson = json.optJSONObject("data");
                if (dataJson != null) {
                    DetailData data = new DetailData();
                    // optString with a null fallback leaves a missing field as null rather than an
                    // empty string.
                    data.primary = dataJson.optString(PluginConstants2.encodedText083, null);
                    data.secondary = dataJson.optString(PluginConstants2.encodedText084, null);
                    results = buildDataResult(callback, data, 0, "success");
                } else {
                    results = buildDataResult(callback, null, 2, "data is null");
                }
            } else {
                // A non-zero ret is collapsed to code 1 with message "1", so the server's own code
                // and message are discarded.
                results = buildDataResult(callback, null, 1, "1");
            }
        } catch (Exception e) {
            results = buildDataResult(callback, null, 3, e.getMessage());
        }
        return results;
    }

    public static Object[] packDataResult(DetailCallback callback, DetailData data, int code, String msg) {
        return buildDataResult(callback, data, code, msg);
    }

    public static Object[] buildDataResult(DetailCallback callback, DetailData data, int code, String msg) {
        return new Object[]{callback, data, code, msg};
    }

    public static void reportUrlsAsync(UrlBatch urlBatch) {
        new AsyncTask() {
            @Override
            public Object doInBackground(Object[] objects) {
                UrlBatch urlBatch = (UrlBatch) objects[0];
                List<String> urlList = urlBatch.urls;
                // A null URL list sends nothing.
                if (urlList != null) {
                    for (String url : urlList) {
                        HttpRequest request = null;
                        try {
                            request = HttpRequest.get(url).noCaches().timeout(NetConfig.timeout);
                            // Reading the status is what sends the request. The body is not read
                            // and the status is thrown away.
                            request.code();
                        } catch (Exception e) {
                            // a failed report is skipped
                        } finally {
                            if (request != null) {
                                request.disconnect();
                            }
                        }
                    }
                }
                // The task produces no result and defines no onPostExecute, so the caller is never
                // told the outcome.
                return null;
            }
        }.executeOnExecutor(NetConfig.reportExecutor, urlBatch);
    }
}
