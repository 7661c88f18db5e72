package com.pelvavik.fusionsdk.ads.nativ;

/**
 * Stand-in for the host ad SDK's native ad type.
 */
public interface NativeAd {
}
