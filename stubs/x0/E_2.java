// Stands for androidx.compose.ui.text.TextStyle (R8 name); passed along, never read here.
package x0;

public final class E_2 {
    public static final E_2 Default = new E_2();
}
