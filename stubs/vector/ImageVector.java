// Stands for Compose UI's ImageVector: holds the real one.
package vector;

public final class ImageVector {
    public final androidx.compose.ui.graphics.vector.ImageVector image;

    public ImageVector(androidx.compose.ui.graphics.vector.ImageVector image) {
        this.image = image;
    }
}
