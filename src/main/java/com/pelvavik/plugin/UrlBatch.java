/*
 * Wraps a list of report URLs so they travel as one object.
 */
package com.pelvavik.plugin;

import java.util.List;

/**
 * Report URLs to call once each.
 */
public class UrlBatch {
    public List<String> urls;

    public UrlBatch(List<String> urls) {
        this.urls = urls;
    }
}
