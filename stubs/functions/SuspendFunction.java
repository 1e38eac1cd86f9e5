// Stands for kotlin.jvm.functions.Function2 as implemented by suspend lambdas (invoke(scope, continuation)).
package functions;

public interface SuspendFunction extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
