// Stands for R8's merge of androidx ViewTreeLifecycleOwner (d, i), ViewTreeViewModelStoreOwner (e), LifecycleOwnerKt (f) and ViewModelKt (h).
package androidx.lifecycle;

import android.view.View;
import kotlinx.coroutines.CoroutineScope;

public final class P_2 {
    public static LifecycleOwner d(View view) { return ViewTreeLifecycleOwner.get(view); }
    public static ViewModelStoreOwner e(View view) { return ViewTreeViewModelStoreOwner.get(view); }
    public static LifecycleCoroutineScope f(LifecycleOwner owner) { return LifecycleOwnerKt.getLifecycleScope(owner); }
    public static CoroutineScope h(ViewModel viewModel) { return ViewModelKt.getViewModelScope(viewModel); }
    public static void i(View view, LifecycleOwner owner) { ViewTreeLifecycleOwner.set(view, owner); }
}
