package Q2;

import cache.CacheResult;

// The outcome of a JS prompt sent to Dart.
public class K_2 extends CacheResult {
    public K_2(Object raw) {
        super(raw);
    }
}
