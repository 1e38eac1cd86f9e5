// Stands for androidx.collection.MutableScatterSet: a view over the real set that keeps its table fields readable.
package collection;

public final class MutableScatterSet {
    private final androidx.collection.MutableScatterSet<Object> set = new androidx.collection.MutableScatterSet<>();
    public Object[] elements;
    public long[] metadata;
    public int size;

    public MutableScatterSet() { sync(); }

    // The real table is replaced when it grows, so the fields are read again after every change.
    private void sync() { elements = set.elements; metadata = set.metadata; size = set.getSize(); }

    public boolean add(Object element) { boolean added = set.add(element); sync(); return added; }
    public boolean remove(Object element) { boolean removed = set.remove(element); sync(); return removed; }
    public void clear() { set.clear(); sync(); }
    public boolean contains(Object element) { return set.contains(element); }
    public boolean isEmpty() { return set.isEmpty(); }
    public boolean isNotEmpty() { return set.isNotEmpty(); }
}
