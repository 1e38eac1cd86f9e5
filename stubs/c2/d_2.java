// Stands for kotlin.reflect.KClass (R8 name): wraps the real KClass that c2.u_2 makes.
package c2;

import kotlin.reflect.KClass;

public final class d_2 {
    public final KClass a;

    public d_2(KClass kClass) { this.a = kClass; }
}
