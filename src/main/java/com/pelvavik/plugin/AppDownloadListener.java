/*
 * Hears when an ad's app download finishes and when that app is installed.
 */
package com.pelvavik.plugin;

public interface AppDownloadListener {
    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
