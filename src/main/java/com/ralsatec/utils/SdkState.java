package com.ralsatec.utils;

/**
 * Process-wide start state of the SDK.
 */
public class SdkState {
    /**
     * Set when the bootstrap reached the application's create step (SdkApplication.onCreate or
     * HotfixSdk.onCreate); RalsaTec.init refuses to run without it.
     */
    public static volatile boolean appCreated = false;
}
