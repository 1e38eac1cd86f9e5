// Stands for ComposeUiNode.Constructor, the layout node factory handed to Composer.createNode.
package node;

import kotlin.jvm.functions.Function0;

public final class NodeFactory implements Function0 {
    private final Function0 factory;

    NodeFactory(Function0 factory) {
        this.factory = factory;
    }

    @Override
    public Object invoke() {
        return factory.invoke();
    }
}
