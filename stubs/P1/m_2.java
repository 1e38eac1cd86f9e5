// Stands for kotlin.collections.CollectionsKt (R8 name): W = first.
package P1;

import java.util.List;

public final class m_2 {
    public static Object W(List list) { return kotlin.collections.CollectionsKt.first(list); }
}
