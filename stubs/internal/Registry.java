// Stands for kotlin.jvm.internal.Lambda under an invented package (raw, as its subclasses implement raw Function types).
package internal;

@SuppressWarnings("rawtypes")
public abstract class Registry extends kotlin.jvm.internal.Lambda implements base.Key {
    public Registry(int arity) { super(arity); }
}
