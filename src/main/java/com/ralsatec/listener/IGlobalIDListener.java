package com.ralsatec.listener;

/**
 * An id read from the device: the id and what the service tells with it (for the advertising id
 * whether ad tracking is limited, for the app set id its scope). Both are "" on failure.
 */
public interface IGlobalIDListener {
    void onResult(String id, String info);
}
