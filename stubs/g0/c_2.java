// Stands for R8's merge of kotlin.io.CloseableKt (h = closeFinally) and okhttp3.MediaType.get (n).
package g0;

import java.io.Closeable;

public final class c_2 {
    public static void h(Closeable closeable, Throwable cause) { kotlin.io.CloseableKt.closeFinally(closeable, cause); }
    public static okhttp3.MediaType n(String mediaType) { return okhttp3.MediaType.get(mediaType); }
}
