// Stands for SelectionManager.onClearSelectionRequested's pointerInput block (R8 name): a tap runs onTap.
package y;

public final class U_2 implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final V_2 manager;
    public final v_2 onTap;

    public U_2(V_2 manager, v_2 onTap, Object continuation) {
        this.manager = manager;
        this.onTap = onTap;
    }

    /** One tap delivered over the pointer scope. */
    @Override
    public Object invoke(Object scope, Object continuation) { return onTap.invoke(); }
}
