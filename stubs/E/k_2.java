// Stands for androidx.compose.runtime.Composer.Companion (R8 name): a = Empty.
package E;

public final class k_2 {
    public static final W_2 a = new W_2();
}
