// Stands for androidx.lifecycle.ViewModelLazy (R8 name, merged with OkHttp's Request.Builder, whose callers use okhttp3 directly): d class, e store, f factory, g_2 extras.
package A2;

import androidx.lifecycle.ViewModelLazy;
import kotlin.jvm.functions.Function0;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class u_2 implements kotlin.Lazy<Object> {
    public c2.d_2 d;
    public Function0 e;
    public Function0 f;
    public Function0 g_2;
    private ViewModelLazy lazy;

    public u_2(int kind) { }

    @Override
    public Object getValue() {
        if (lazy == null) lazy = new ViewModelLazy(d.a, e, f, g_2);
        return lazy.getValue();
    }

    @Override
    public boolean isInitialized() { return lazy != null && lazy.isInitialized(); }
}
