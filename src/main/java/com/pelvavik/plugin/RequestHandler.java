/*
 * Splits a server call into four steps: building the body, naming the URL, parsing the response
 * and delivering the result. This lets one task run any kind of request.
 */
package com.pelvavik.plugin;

/**
 * One server request run by AdRequestTask: its JSON body and URL, how the response is read, and
 * what is done with the result, which is null after any failure.
 */
public interface RequestHandler {
    String buildRequest(Object[] params) throws Exception;

    String getUrl();

    Object[] parseResponse(Object[] params, HttpResponse response) throws Exception;

    void onResult(Object[] result);
}
