/*
 * Pairs an int type with a long count; both fields can be changed.
 */
package com.pelvavik.plugin;

public class CounterState {
    public int type;
    public long count;

    public CounterState(int type, long count) {
        this.type = type;
        this.count = count;
    }
}
