// Stands for kotlin.io.CloseableKt under an invented package: closeFinally.
package closing;

import java.io.Closeable;

public final class Closeables {
    public static void closeFinally(Closeable closeable, Throwable cause) { kotlin.io.CloseableKt.closeFinally(closeable, cause); }
}
