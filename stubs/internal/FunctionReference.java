// Stands for kotlin.jvm.internal.FunctionReference under an invented package: the 7-argument constructor of R8's merged reference class.
package internal;

public abstract class FunctionReference extends kotlin.jvm.internal.FunctionReference {
    public FunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int unused) { super(arity, receiver, owner, name, signature, flags); }
}
