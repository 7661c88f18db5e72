/*
 * Mutable key and value strings with no behavior; both start null.
 */
package com.pelvavik.plugin;

public class StringPair {
    public String key;
    public String value;
}
