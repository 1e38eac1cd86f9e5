// Stands for kotlin.jvm.functions.Function0 under an invented name (raw).
package functions;

@SuppressWarnings("rawtypes")
public interface ZeroArgFunction extends kotlin.jvm.functions.Function0 {
}
