/*
 * fromJson builds an item from one JSON object. Missing fields become an empty title and empty URL
 * lists, never null, so callers such as NativeAd can call isEmpty directly.
 */
package com.pelvavik.plugin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad of the server's list: its title and the URLs to report its show and its click to.
 */
public class ListItem {
    public String title;
    public List<String> showUrls;
    public List<String> clickUrls;

    public static ListItem fromJson(JSONObject json) {
        ListItem item = new ListItem();
        item.title = json.optString("title");
        item.showUrls = urls(json.optJSONArray("show_urls"));
        item.clickUrls = urls(json.optJSONArray("click_urls"));
        return item;
    }

    private static List<String> urls(JSONArray array) {
        List<String> urls = new ArrayList<>();
        // A null array gives an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            urls.add(array.optString(i));
        }
        return urls;
    }
}
