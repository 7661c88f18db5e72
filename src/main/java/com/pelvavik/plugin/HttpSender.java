/*
 * Posts a body to a url and returns the status and the body text.
 */
package com.pelvavik.plugin;

public interface HttpSender {
    HttpResponse post(String url, String body) throws Exception;
}
