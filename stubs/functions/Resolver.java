// Stands for kotlin.jvm.functions.Function1 under an invented name (raw).
package functions;

@SuppressWarnings("rawtypes")
public interface Resolver extends kotlin.jvm.functions.Function1 {
}
