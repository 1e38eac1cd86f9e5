// Stands for kotlin.jvm.functions.Function1 (R8 name) as the websocket event sink: h is invoke.
package P1;

public interface a_2 extends kotlin.jvm.functions.Function1<Object, Object> {
    Object h(Object value);

    @Override
    default Object invoke(Object value) { return h(value); }
}
