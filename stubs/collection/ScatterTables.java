// Stands for androidx.collection's ScatterMapKt table constants (R8 kept a read of the empty group to load the class).
package collection;

public final class ScatterTables {
    /** The metadata byte of an empty slot, the one an empty group is filled with. */
    public static int emptyGroup = 0x80;
}
