package jclient;

import java.util.HashSet;
import java.util.Set;

/**
 * Pool of trailing keys: hands out the lowest free key and takes released ones back.
 */
public class TrailingKeys {

    private final Set<Integer> used = new HashSet<Integer>();

    public synchronized int allocate() {
        int key = 1;
        while (used.contains(key)) {
            key++;
        }
        used.add(key);
        return key;
    }

    public synchronized void release(Integer key) {
        used.remove(key);
    }
}
