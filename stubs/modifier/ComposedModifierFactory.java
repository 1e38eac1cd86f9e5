// Stands for foundation's composed-modifier factories, merged in one class; kind 1 is the selection magnifier of a SelectionManager.
package modifier;

public final class ComposedModifierFactory {
    public final int kind;
    public final Object target;

    public ComposedModifierFactory(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
