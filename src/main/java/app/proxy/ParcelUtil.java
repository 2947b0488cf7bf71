package app.proxy;

import android.os.IInterface;
import android.os.Parcel;

/** Parcel helpers of the binder proxies. */
public final class ParcelUtil {
    private ParcelUtil() {
    }

    /** Writes the binder of value, or null. */
    public static void writeWrapped(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
