// Stand-in for the Alkitab model/util classes (yuku.alkitab.*, app sources, not a published
// artifact): only the members this code calls. See README "Stand-ins".
package yuku.alkitab.util;

import java.util.Arrays;

/** A growable list of ints. */
public class IntArrayList {
    private int[] values;
    private int size;

    public IntArrayList() {
        this(16);
    }

    public IntArrayList(int capacity) {
        values = new int[Math.max(capacity, 1)];
    }

    public void add(int value) {
        if (size == values.length) values = Arrays.copyOf(values, size * 2);
        values[size++] = value;
    }

    public int get(int index) {
        if (index >= size) throw new IndexOutOfBoundsException(index + " >= " + size);
        return values[index];
    }

    public int size() {
        return size;
    }

    public void clear() {
        size = 0;
    }

    /** The values, as a new array of size(). */
    public int[] b() {
        return Arrays.copyOf(values, size);
    }

    @Override
    public String toString() {
        return Arrays.toString(b());
    }
}
