// Stands for androidx.compose.runtime.RecomposeScopeImplKt: updateChangedFlags.
package runtime;

public final class RecomposeScopeImplKt {
    /** Turns each parameter's Same/Different bits into the form a restart call passes on (real formula). */
    public static int updateChangedFlags(int flags) {
        int lowBits = flags & 0x12492492;
        int highBits = flags & 0x24924924;
        return (flags & 0xC9249249) | (lowBits | (highBits >> 1)) | ((lowBits << 1) & highBits);
    }
}
