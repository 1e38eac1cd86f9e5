// Stands for kotlin.jvm.functions.Function2 (R8 name): g is invoke.
package b2;

public interface e_2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
    Object g(Object first, Object second);

    @Override
    default Object invoke(Object first, Object second) { return g(first, second); }
}
