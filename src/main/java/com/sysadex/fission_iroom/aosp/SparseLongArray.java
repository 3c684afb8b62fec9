/*
 * Maps int keys to long values in two parallel arrays sorted by key. Lookups binary-search the
 * first size slots, and inserts and deletes shift the later elements.
 */
package com.sysadex.fission_iroom.aosp;

import java.util.Arrays;

/**
 * int keys to long values, kept sorted by key in two arrays (as the platform's SparseLongArray);
 * get of a missing key gives 0.
 */
public class SparseLongArray {

    private int[] keys;
    private long[] values;
    private int size;

    public SparseLongArray() {
        this(10);
    }

    public SparseLongArray(int initialCapacity) {
        // Always allocates at least one slot, so the doubling in put never starts from zero.
        keys = new int[Math.max(1, initialCapacity)];
        values = new long[keys.length];
    }

    public long get(int key) {
        return get(key, 0L);
    }

    public long get(int key, long valueIfKeyNotFound) {
        int i = Arrays.binarySearch(keys, 0, size, key);
        return i < 0 ? valueIfKeyNotFound : values[i];
    }

    public void put(int key, long value) {
        int i = Arrays.binarySearch(keys, 0, size, key);
        if (i >= 0) {
            values[i] = value;
            return;
        }
        // ~i turns binarySearch's negative result into the insertion point. For example, with keys
        // [3,7], put(5) searches to -2, ~(-2) is 1, 7 shifts right, and 5 goes into slot 1.
        i = ~i;
        if (size == keys.length) {
            keys = Arrays.copyOf(keys, size * 2);
            values = Arrays.copyOf(values, size * 2);
        }
        System.arraycopy(keys, i, keys, i + 1, size - i);
        System.arraycopy(values, i, values, i + 1, size - i);
        keys[i] = key;
        values[i] = value;
        size++;
    }

    public void delete(int key) {
        int i = Arrays.binarySearch(keys, 0, size, key);
        if (i >= 0) {
            System.arraycopy(keys, i + 1, keys, i, size - i - 1);
            System.arraycopy(values, i + 1, values, i, size - i - 1);
            size--;
        }
    }

    public int size() {
        return size;
    }

    /**
     * Keeps the capacity. Old entries past size are ignored, because every search stops at size.
     */
    public void clear() {
        size = 0;
    }
}
