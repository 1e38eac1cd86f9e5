// Stands for kotlin.io.FilesKt under an invented package: deleteRecursively.
package files;

import java.io.File;

public final class FileTree {
    public static boolean deleteRecursively(File file) { return kotlin.io.FilesKt.deleteRecursively(file); }
}
