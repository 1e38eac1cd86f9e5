// Stands for an R8-merged lambda class; kind 6 is the WebView's insets listener, which pads the view by the system bars.
package B2;

import android.view.View;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class a_2 implements OnApplyWindowInsetsListener {
    public final int kind;

    public a_2(int kind) { this.kind = kind; }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
