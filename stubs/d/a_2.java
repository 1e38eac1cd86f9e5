// Stands for androidx.activity.compose ComponentActivityKt.DefaultActivityContentLayoutParams (R8 name): a.
package d;

import android.view.ViewGroup;

public final class a_2 {
    public static final ViewGroup.LayoutParams a = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
}
