// Stand-in for the LRU cache that the code imports as LruCache2 (util.collection, util.cache,
// support.cache, support.collection); no registry serves that name. It is androidx's LruCache
// (served): a map of at most maxSize entries that drops the least recently used.
package util.collection;

import androidx.collection.LruCache;

public class LruCache2<K, V> extends LruCache<K, V> {

    public LruCache2(int maxSize) {
        super(maxSize);
    }
}
