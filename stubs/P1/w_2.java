// Stands for kotlin.collections.EmptyMap (R8 name): d = the empty map.
package P1;

import java.util.Map;

public final class w_2 {
    public static final Map d = kotlin.collections.MapsKt.emptyMap();
}
