// Stands for Compose foundation-layout's Arrangement (the Top arrangement).
package layout;

public final class Arrangement {
    public static final VerticalArrangement top = new VerticalArrangement(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop());

    private Arrangement() {}
}
