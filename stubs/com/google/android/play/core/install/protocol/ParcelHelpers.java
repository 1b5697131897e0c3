// Stand-in parcel helpers for the install-service binder classes (not the real library): nullable
// parcelables behind an int flag, and interfaces as strong binders.
package com.google.android.play.core.install.protocol;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelHelpers {
    public static <T extends Parcelable> T readParcelable(Parcel p, Parcelable.Creator<T> creator) {
        return p.readInt() == 0 ? null : creator.createFromParcel(p);
    }

    public static void writeParcelable(Parcel p, Parcelable value) {
        if (value == null) {
            p.writeInt(0);
        } else {
            p.writeInt(1);
            value.writeToParcel(p, 0);
        }
    }

    public static void writeInterface(Parcel p, IInterface value) {
        p.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
