// Stands for Compose UI's vector defaults (DefaultFillType).
package vector;

public final class VectorKt {
    public static final int defaultFillType = androidx.compose.ui.graphics.vector.VectorKt.getDefaultFillType();

    private VectorKt() {}
}
