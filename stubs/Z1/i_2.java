// Stands for kotlin.io.FilesKt (R8 name): I = deleteRecursively, J = the writeText body (text to a stream in a charset).
package Z1;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public final class i_2 {
    public static boolean I(File file) { return kotlin.io.FilesKt.deleteRecursively(file); }
    public static void J(OutputStream out, String text, Charset charset) throws IOException { out.write(text.getBytes(charset)); }
}
