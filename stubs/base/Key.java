// Stands for kotlin.Function, as the function a SAM-converted lambda reports through its adapter (internal.KeyHolder).
package base;

@SuppressWarnings("rawtypes")
public interface Key extends kotlin.Function {
}
