// Stands for kotlin.jvm.functions.Function0 (R8 name).
package b2;

public interface a_2 extends kotlin.jvm.functions.Function0<Object> {
}
