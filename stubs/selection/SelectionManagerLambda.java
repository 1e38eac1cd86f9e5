// Stands for SelectionManager's no-argument lambdas, merged in one class: 0 start and 1 end handle position (boxed packed offset), 3 onRelease.
package selection;

import kotlin.jvm.functions.Function0;

public final class SelectionManagerLambda implements Function0<Object> {
    public final SelectionManager manager;
    public final int kind;

    public SelectionManagerLambda(SelectionManager manager, int kind) {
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
