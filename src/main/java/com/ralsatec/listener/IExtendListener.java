/*
 * Result of an extended API call, keyed by its type, with a Bundle or message.
 */
package com.ralsatec.listener;

import android.os.Bundle;

public interface IExtendListener {
    void onSuc(int extendApiType, Bundle bundle);

    void onFail(int extendApiType, String message);
}
