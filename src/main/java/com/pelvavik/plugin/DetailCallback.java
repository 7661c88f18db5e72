/*
 * Takes DetailResultHandler's two callbacks and adds none of its own.
 */
package com.pelvavik.plugin;

public interface DetailCallback extends DetailResultHandler {
}
