package com.huawei.aod.testutils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Muti HashMap.
 */
public class MultiHashMap<K, V> extends ConcurrentHashMap<K, ArrayList<V>> {
    /**
     * Constructor MultiHashMap with no parameter.
     */
    public MultiHashMap() {
    }

    /**
     * Constructor MultiHashMap with parameter initialCapacity.
     *
     * @param initialCapacity The map length.
     */
    public MultiHashMap(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Add value.
     *
     * @param key The key value.
     * @param val The value.
     */
    public synchronized void addToList(K key, V val) {
        ArrayList<V> mappedValue = get(key);
        if (mappedValue == null) {
            // A new list starts with capacity 8. The value is added before the put, so the key
            // never maps to an empty list.
            mappedValue = new ArrayList<V>(8);
            mappedValue.add(val);
            put(key, mappedValue);
        } else {
            mappedValue.add(val);
        }
    }

    /**
     * Make a copy of self.
     *
     * @return A MultiHashMap copy of self.
     */
    public MultiHashMap<K, V> copy() {
        // Each list is copied, so adding to the copy leaves this map unchanged. The values
        // themselves are shared.
        final MultiHashMap<K, V> newMap = new MultiHashMap<>(size());
        for (Entry<K, ArrayList<V>> entry : entrySet()) {
            newMap.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return newMap;
    }
}
