// Stands for updateSelectionTouchMode's pointerInput block (R8 name): each pointer event reports whether it came from touch.
package y;

public final class F_2 implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final w_2 updateTouchMode;

    public F_2(w_2 updateTouchMode, Object continuation) { this.updateTouchMode = updateTouchMode; }

    /** One pointer event; scope is its source, true for touch. */
    @Override
    public Object invoke(Object scope, Object continuation) { return updateTouchMode.invoke(scope); }
}
