/*
 * Static string constants shared across the plug-in.
 */
package com.pelvavik.plugin;

/**
 * The plug-in's hidden strings. Each field holds its own name as a placeholder; none is decoded.
 * encodedText009, the ad server's base URL, is the setting "pelvavik.server" and defaults to this
 * machine.
 */
public class PluginConstants2 {
    /**
     * The property is read once, when the class is first initialised. It must therefore be set
     * before anything touches this class, because later changes to it are not seen.
     */
    public static final String encodedText009 = System.getProperty("pelvavik.server", "http://127.0.0.1:18733/");
    public static final String encodedText010 = "encodedText010";
    public static final String encodedText083 = "encodedText083";
    public static final String encodedText084 = "encodedText084";
    public static final String encodedText095 = "encodedText095";
    public static final String encodedText096 = "encodedText096";
    public static final String encodedText097 = "encodedText097";
}
