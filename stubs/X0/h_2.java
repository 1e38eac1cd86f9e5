// Stands for androidx.core.view.ViewCompat (R8 name): b = setOnApplyWindowInsetsListener.
package X0;

import android.view.View;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

public final class h_2 {
    public static void b(View view, OnApplyWindowInsetsListener listener) { ViewCompat.setOnApplyWindowInsetsListener(view, listener); }
}
