package com.ralsatec.listener;

/**
 * Told when the backend ends the session of the logged-in user.
 */
public interface IKickListener {
    void onKick(int code, String message);
}
