// Stands for androidx.collection.MutableIntObjectMap: a view over the real map that keeps its table fields readable.
package collection;

public final class MutableIntObjectMap {
    private final androidx.collection.MutableIntObjectMap<Object> map;
    public int[] keys;
    public Object[] values;
    public long[] metadata;
    public int size;

    public MutableIntObjectMap() { this(6); }

    public MutableIntObjectMap(int initialCapacity) {
        map = new androidx.collection.MutableIntObjectMap<>(initialCapacity);
        sync();
    }

    // The real table is replaced when it grows, so the fields are read again after every change.
    private void sync() { keys = map.keys; values = map.values; metadata = map.metadata; size = map.getSize(); }

    public Object put(int key, Object value) { Object old = map.put(key, value); sync(); return old; }
    public Object get(int key) { return map.get(key); }
    public boolean contains(int key) { return map.contains(key); }
}
