// Stands for an R8 hash outline of data-class hashCode: (h + v) * m.
package o;

public final class f_2 {
    public static int b(int v, int h, int m) { return (h + v) * m; }
}
