/*
 * Rebuilds a VpnUiState from a parcel in the order writeToParcel uses: status, device name,
 * detail, transport, latency, active flag, error code.
 */
package app.vpn;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class VpnUiStateCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        boolean active;
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        String readString = parcel.readString();
        String str = "";
        // Null status, device name and detail strings become empty so that the constructor's
        // non-null checks pass; transport and error code stay nullable.
        if (readString == null) {
            readString = str;
        }
        String readString2 = parcel.readString();
        if (readString2 != null) {
            str = readString2;
        }
        String readString3 = parcel.readString();
        if (readString3 == null) {
            readString3 = "";
        }
        String readString4 = parcel.readString();
        long readLong = parcel.readLong();
        Long latency = null;
        // A negative latency, including the -1 written for null, becomes null; 0 and above are
        // kept.
        if (readLong >= 0) {
            latency = Long.valueOf(readLong);
        }
        // Only exactly 1 means active; any other int reads as false.
        if (parcel.readInt() == 1) {
            active = true;
        } else {
            active = false;
        }
        return new VpnUiState(readString, str, readString3, readString4, latency, active, parcel.readString());
    }

    public final Object[] newArray(int size) {
        return new VpnUiState[size];
    }
}
