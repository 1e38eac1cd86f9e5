// Stands for kotlin.jvm.internal.Reflection (R8 name): a = getOrCreateKotlinClass.
package c2;

public final class u_2 {
    public static d_2 a(Class cls) { return new d_2(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(cls)); }
}
