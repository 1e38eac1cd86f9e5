// Stands for kotlin.Unit (R8 name): field a is Unit.INSTANCE.
package O1;

public final class n_2 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;
}
