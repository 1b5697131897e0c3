package com.google.a.b.a.a.a;

import android.os.Bundle;
import android.os.IInterface;

/**
 * Callback interface of the install service: d_2 dispatches code 1 to b and code 2 to c.
 */
public interface e_2 extends IInterface {
    void b(Bundle states);

    void c(Bundle states);
}
