/*
 * Holds the two strings of loaded detail, primary and secondary, that DetailResultHandler
 * receives.
 */
package com.pelvavik.plugin;

public class DetailData {
    public String primary;
    public String secondary;
}
