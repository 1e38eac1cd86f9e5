// Stands for kotlin.jvm.functions.Function1 (R8 name): h is invoke.
package b2;

public interface c_2 extends kotlin.jvm.functions.Function1<Object, Object> {
    Object h(Object value);

    @Override
    default Object invoke(Object value) { return h(value); }
}
