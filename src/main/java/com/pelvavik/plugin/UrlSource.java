/*
 * Anything that can write itself out as a request body string.
 */
package com.pelvavik.plugin;

public interface UrlSource {
    String toRequestBody();
}
