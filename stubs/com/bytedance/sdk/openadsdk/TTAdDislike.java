package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Toutiao ad network SDK's dislike dialog: only its callback is used.
 */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int index, String value);
    }
}
