// Stands for R8's hash outlines of data-class hashCode: (h + hash of the value) * m.
package E;

public final class l_2 {
    public static int b(int h, int m, String s) { return (h + s.hashCode()) * m; }
    public static int c(int h, int m, boolean z) { return (h + Boolean.hashCode(z)) * m; }
    public static int d(long v, int h, int m) { return (h + Long.hashCode(v)) * m; }
}
