// Stand-in parcel helpers for the install-service binder classes (not the real library): nullable
// parcelables behind an int flag, and interfaces as strong binders.
package com.google.android.play.core.install.protocol;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelHelpers {
    public static <T extends Parcelable> T readParcelable(Parcel parcel,
            Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static void writeInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
