/*
 * Single callback that hands a result string back to the caller.
 */
package com.ralsatec.listener;

public interface IResultListener {
    void onRet(String result);
}
