// Stands for androidx.compose.ui.text.style.ResolvedTextDirection (R8 name).
package I0;

public enum f_2 {
    Ltr,
    Rtl
}
