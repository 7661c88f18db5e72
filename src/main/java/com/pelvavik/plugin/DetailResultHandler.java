/*
 * Hears the outcome of a detail load: the data, or an error code and message.
 */
package com.pelvavik.plugin;

public interface DetailResultHandler {
    void onDetailLoaded(DetailData data);

    void onDetailFailed(int code, String message);
}
