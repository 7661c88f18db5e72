package com.tencent.klevin;

import android.content.Context;

import com.tencent.klevin.listener.InitializationListener;

/**
 * Stand-in for the Klevin ad network SDK's entry point; init keeps its config and reports success.
 */
public class KlevinManager {
    public static KlevinConfig config;

    public static void init(Context context, KlevinConfig klevinConfig, InitializationListener listener) {
        config = klevinConfig;
        listener.onSuccess();
    }
}
