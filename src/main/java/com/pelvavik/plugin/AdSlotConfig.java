package com.pelvavik.plugin;

/**
 * The host's settings for an ad slot; none is read yet.
 */
public class AdSlotConfig {
}
