// Stands for androidx.collection.MutableIntList, self-contained so that content and size can be written directly.
package collection;

import java.util.Arrays;

public final class MutableIntList {
    public int[] content;
    public int size;

    public MutableIntList(int initialCapacity) { content = new int[initialCapacity]; }

    public boolean add(int element) {
        ensureCapacity(size + 1);
        content[size++] = element;
        return true;
    }

    public void ensureCapacity(int capacity) {
        if (content.length < capacity) content = Arrays.copyOf(content, Math.max(capacity, content.length * 3 / 2));
    }

    public int get(int index) {
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException("Index " + index + " must be in 0.." + (size - 1));
        return content[index];
    }

    public int[] toArray() { return Arrays.copyOf(content, size); }
}
