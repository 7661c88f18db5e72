/*
 * Holds two CounterState values, created with first arguments 0 and 1 and a zero long.
 */
package com.pelvavik.plugin;

public class ItemPair {
    public CounterState primary;
    public CounterState secondary;

    public ItemPair() {
        primary = new CounterState(0, 0L);
        secondary = new CounterState(1, 0L);
    }
}
