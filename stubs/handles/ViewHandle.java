// Stands for the holder of an embedded view (AndroidViewHolder) whose state a bound reference refreshes.
package handles;

public interface ViewHandle {
    void refresh();
}
