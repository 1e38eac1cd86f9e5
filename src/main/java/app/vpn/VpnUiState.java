/*
 * Parcelable snapshot of the VPN status shown to the UI: status, device name, detail, optional
 * transport and latency, an active flag and an optional error code. The mask constructor fills in
 * defaults bit by bit, and copy rebuilds a state with a new detail and transport. writeToParcel
 * writes fields in exactly the order VpnUiStateCreator reads them, so the two must change
 * together.
 */
package app.vpn;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class VpnUiState implements Parcelable {

    public static final VpnUiStateCreator CREATOR = new VpnUiStateCreator();
    public final String detail;
    public final String deviceName;
    public final String errorCode;
    public final boolean active;
    public final Long latencyMs;
    public final String status;
    public final String transport;

    public VpnUiState(String status, String deviceName, String detail, String transport, Long latencyMs, int mask) {
        // Each mask bit replaces one argument with its default: 1 gives status idle, 2 an empty
        // device name, 4 an empty detail, 8 a null transport and 16 a null latency. Bit 32 set
        // gives active false, and clear gives true. Bit 64 set gives a null error code, and clear
        // gives ERR_ANDROID_VPN_FOREGROUND_START. Example: mask 127 yields idle, inactive, with no
        // error; mask 63 is the same but carries that error code.
        this((mask & 1) != 0 ? "idle" : status, (mask & 2) != 0 ? "" : deviceName, (mask & 4) != 0 ? "" : detail, (mask & 8) != 0 ? null : transport, (mask & 16) != 0 ? null : latencyMs, (mask & 32) != 0 ? false : true, (mask & 64) == 0 ? "ERR_ANDROID_VPN_FOREGROUND_START" : null);
    }

    public static VpnUiState copy(VpnUiState vpnUiState, String detail, String transport, int mask) {
        // With bit 8 set, the existing transport is kept; otherwise the passed transport is used
        // even if it is null. detail is always taken as given, and every other field is carried
        // over.
        if ((mask & 8) != 0) {
            transport = vpnUiState.transport;
        }
        String newTransport = transport;
        String currentStatus = vpnUiState.status;
        String currentDeviceName = vpnUiState.deviceName;
        Long currentLatency = vpnUiState.latencyMs;
        boolean currentActive = vpnUiState.active;
        String currentErrorCode = vpnUiState.errorCode;
        vpnUiState.getClass();
        Intrinsics.checkNotNullParameter(currentStatus, "status");
        Intrinsics.checkNotNullParameter(currentDeviceName, "deviceName");
        // detail must be non-null, because the seven-argument constructor throws on null.
        return new VpnUiState(currentStatus, currentDeviceName, detail, newTransport, currentLatency, currentActive, currentErrorCode);
    }

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VpnUiState)) {
            return false;
        }
        VpnUiState vpnUiState = (VpnUiState) obj;
        if (!Intrinsics.areEqual(this.status, vpnUiState.status)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceName, vpnUiState.deviceName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.detail, vpnUiState.detail)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.transport, vpnUiState.transport)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.latencyMs, vpnUiState.latencyMs)) {
            return false;
        }
        if (this.active != vpnUiState.active) {
            return false;
        }
        if (!Intrinsics.areEqual(this.errorCode, vpnUiState.errorCode)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The non-null status, device name and detail are hashed directly. The nullable transport,
        // latency and error code each contribute 0 when null.
        int partial = ((this.status.hashCode() * 31 + this.deviceName.hashCode()) * 31 + this.detail.hashCode()) * 31;
        String transportValue = this.transport;
        int hashCode = (partial + (transportValue == null ? 0 : transportValue.hashCode())) * 31;
        Long latency = this.latencyMs;
        int withActive = ((hashCode + (latency == null ? 0 : latency.hashCode())) * 31 + Boolean.hashCode(this.active)) * 31;
        String errorCodeValue = this.errorCode;
        int errorHash = 0;
        if (errorCodeValue != null) {
            errorHash = errorCodeValue.hashCode();
        }
        return withActive + errorHash;
    }

    public final String toString() {
        return "VpnUiState(status=" + this.status + ", deviceName=" + this.deviceName + ", detail=" + this.detail
                + ", transport=" + this.transport + ", latencyMs=" + this.latencyMs + ", active=" + this.active
                + ", errorCode=" + this.errorCode + ")";
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.status);
        parcel.writeString(this.deviceName);
        parcel.writeString(this.detail);
        parcel.writeString(this.transport);
        Long latency = this.latencyMs;
        // A null latency is written as -1. VpnUiStateCreator maps any negative value back to null,
        // so a negative latency comes back as null.
        long latencyValue = -1;
        if (latency != null) {
            latencyValue = latency.longValue();
        }
        parcel.writeLong(latencyValue);
        // active travels as the int 1 or 0.
        parcel.writeInt(this.active ? 1 : 0);
        // errorCode is written last and read last.
        parcel.writeString(this.errorCode);
    }

    public VpnUiState(String status, String deviceName, String detail, String transport, Long latencyMs, boolean active, String errorCode) {
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(deviceName, "deviceName");
        Intrinsics.checkNotNullParameter(detail, "detail");
        this.status = status;
        this.deviceName = deviceName;
        this.detail = detail;
        this.transport = transport;
        this.latencyMs = latencyMs;
        this.active = active;
        this.errorCode = errorCode;
    }
}
