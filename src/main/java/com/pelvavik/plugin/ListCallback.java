/*
 * Hears the outcome of a list load: the parsed ListItems, or an error code and message.
 */
package com.pelvavik.plugin;

import java.util.List;

public interface ListCallback {
    void onSuccess(List<ListItem> list);

    void onFailure(int code, String message);
}
