// Stands for kotlin.collections.CollectionsKt (R8 name): N = listOf.
package P1;

import java.util.List;

public final class n_2 {
    public static List N(Object... elements) { return kotlin.collections.CollectionsKt.listOf(elements); }
}
