/*
 * Subclass that takes every step of posting from ChannelInitCallback and adds none of its own.
 */
package com.pelvavik.plugin;

import android.content.Context;

/**
 * Posts the config request as ChannelInitCallback posts the channel request.
 */
public class ConfigLoadCallback extends ChannelInitCallback {
    public ConfigLoadCallback(Context context) {
        super(context);
    }
}
