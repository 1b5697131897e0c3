// Stand-in binder stub base for the install-service callback (not the real library): checks the
// interface token of ordinary calls and hands them to dispatch(code, data).
package com.google.android.play.core.install.protocol;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BaseBinderStub extends Binder implements IInterface {
    private final String descriptor;

    protected BaseBinderStub(String descriptor) {
        this.descriptor = descriptor;
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface(descriptor);
            return dispatch(code, data);
        }
        return super.onTransact(code, data, reply, flags);
    }

    protected abstract boolean dispatch(int code, Parcel data) throws RemoteException;
}
