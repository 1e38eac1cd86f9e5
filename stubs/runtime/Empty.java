// Stands for the class of androidx.compose.runtime.Composer.Empty: the value of a slot nothing was stored in.
package runtime;

public final class Empty {
    @Override
    public String toString() { return "Empty"; }
}
