// Stands for kotlin.jvm.internal.Ref.ObjectRef (R8 name): a mutable holder shared with a lambda.
package c2;

public final class r_2 {
    public Object a;
}
