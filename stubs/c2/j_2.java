// Stands for kotlin.jvm.internal.Lambda (R8 name): the base class of compiled Kotlin lambdas.
package c2;

public abstract class j_2 extends kotlin.jvm.internal.Lambda<Object> {
    public j_2(int arity) { super(arity); }
}
