// Stands for androidx.compose.runtime.Composer.Companion.Empty's class (R8 name): the value of a slot nothing was stored in.
package E;

public final class W_2 {
    @Override
    public String toString() { return "Empty"; }
}
