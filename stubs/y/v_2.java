// Stands for SelectionManager's R8-merged no-argument lambdas: 0 start and 1 end handle position (boxed packed offset), 3 onRelease.
package y;

public final class v_2 implements kotlin.jvm.functions.Function0<Object> {
    public final V_2 manager;
    public final int kind;

    public v_2(V_2 manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return manager.startHandlePosition;
            case 1:
                return manager.endHandlePosition;
            default:
                manager.onRelease();
                return kotlin.Unit.INSTANCE;
        }
    }
}
