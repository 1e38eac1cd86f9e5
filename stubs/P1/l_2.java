// Stands for kotlin.collections.ArraysKt (R8 name): a0 = first.
package P1;

public final class l_2 {
    public static Object a0(Object[] array) { return kotlin.collections.ArraysKt.first(array); }
}
