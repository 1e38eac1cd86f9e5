// Stands for foundation's R8-merged composed-modifier factories (r.x_2); kind 1 is the selection magnifier of a SelectionManager.
package r;

public final class x_2 {
    public final int kind;
    public final Object target;

    public x_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
