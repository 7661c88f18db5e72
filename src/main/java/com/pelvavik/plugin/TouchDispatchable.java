/*
 * Implemented by whatever accepts a TouchDispatchListener to see its touches first.
 */
package com.pelvavik.plugin;

public interface TouchDispatchable {
    void setDispatchListener(TouchDispatchListener listener);
}
