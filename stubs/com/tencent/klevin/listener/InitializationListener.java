package com.tencent.klevin.listener;

/**
 * Stand-in for the Klevin ad network SDK's start listener.
 */
public interface InitializationListener {
    void onSuccess();
}
