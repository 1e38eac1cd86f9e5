// Stands for androidx.compose.ui.Modifier.Companion (R8 name): a = the empty modifier.
package Q;

import java.util.Collections;

public final class k_2 extends n_2 {
    public static final k_2 a = new k_2();

    private k_2() { super(Collections.emptyList()); }
}
