package com.ralsatec.listener;

/**
 * Told when the user has agreed to the privacy protocol.
 */
public interface IProtocolListener {
    void onAgree();
}
