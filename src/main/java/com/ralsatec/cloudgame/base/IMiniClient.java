package com.ralsatec.cloudgame.base;

/**
 * The link to the remote side of a mini (cloud) game.
 */
public interface IMiniClient<T> {
    void sendDataToRemote(T data);
}
