/*
 * Runs InstallServiceProxy against an in-process Binder whose onTransact reads the request parcel
 * field by field, builds a states Bundle of name, list and request code, and transacts it on the
 * callback binder with whatever code the request's options name. Both binders live in one process,
 * so each transact runs synchronously and got and answered are filled by the time each proxy call
 * returns. Four requests cover both request codes and callback codes 1 to 4.
 */
package com.google.android.play.core.install.protocol;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * What InstallServiceProxy writes for d (code 1) and e (code 2) is read back;
 * InstallServiceCallbackStub dispatches code 1 / 2 only.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallBinderTest {
    private static final String SERVICE = "com.google.android.play.core.install.protocol.IInstallService";
    private static final String CALLBACK = "com.google.android.play.core.install.protocol.IInstallServiceCallback";

    /**
     * Test-side service: reads InstallServiceProxy's parcel and answers on the callback with the
     * code named in the options.
     */
    static class Service extends Binder {
        final List<Boolean> answered = new ArrayList<>();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Throws unless the proxy wrote this interface token first.
            data.enforceInterface(SERVICE);
            Bundle states = new Bundle();
            states.putString("name", data.readString());
            if (code == 1) {
                states.putString("list", data.createTypedArrayList(Bundle.CREATOR).get(0).getString("m"));
            }
            // The reads must follow the proxy's write order exactly: name, the module list for
            // code 1 only, a non-zero flag before the options Bundle, then the callback binder.
            Bundle options = data.readInt() != 0 ? data.readBundle(getClass().getClassLoader()) : null;
            IBinder callback = data.readStrongBinder();
            states.putInt("code", code);
            Parcel out = Parcel.obtain();
            out.writeInterfaceToken(CALLBACK);
            // The flag 1 tells the stub that a non-null Bundle follows.
            out.writeInt(1);
            states.writeToParcel(out, 0);
            // transact returns whether the callback stub handled the code; the test expects true
            // for 1, 2 and 3 and false for 4.
            answered.add(callback.transact(options.getInt("answer"), out, Parcel.obtain(), 0));
            reply.writeNoException();
            return true;
        }
    }

    @Test
    public void requestsAreReadBackAndCallbackCodesDispatched() throws Exception {
        Service service = new Service();
        InstallServiceProxy proxy = new InstallServiceProxy(service);
        List<String> got = new ArrayList<>();
        InstallServiceCallbackStub callback = new InstallServiceCallbackStub() {
            public void b(Bundle s) { got.add("b " + s.getString("name") + " " + s.getString("list") + " " + s.getInt("code")); }
            public void c(Bundle s) { got.add("c " + s.getString("name") + " " + s.getString("list") + " " + s.getInt("code")); }
        };
        Bundle module = new Bundle();
        module.putString("m", "mod");

        // Traced: code 1 carries name pkg and the module's m value mod, and answer 1 makes the
        // stub call b, giving "b pkg mod 1".
        proxy.d("pkg", List.of(module), answer(1), callback);
        // e sends no list, so getString returns null and c records "c pkg2 null 2".
        proxy.e("pkg2", answer(2), callback);
        // Answers 3 and 4 reach neither b nor c, so got keeps only the first two entries.
        proxy.d("pkg3", List.of(module), answer(3), callback);
        proxy.e("pkg4", answer(4), callback);

        assertEquals(List.of("b pkg mod 1", "c pkg2 null 2"), got);
        assertEquals(List.of(true, true, true, false), service.answered);
    }

    private static Bundle answer(int code) {
        Bundle options = new Bundle();
        options.putInt("answer", code);
        return options;
    }
}
