// Stands for androidx.compose.ui.viewinterop.AndroidViewHolder, the holder of an embedded view, whose state a bound reference refreshes.
package platform;

public interface AndroidViewHolder {
    void refresh();
}
