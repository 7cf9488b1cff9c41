package Q2;

import cache.CacheDispatcher;
import cache.QueryBuilder;

// The webview APIs' shared base: holds the registrar under each name the callers use.
public class i_2 extends QueryBuilder {
    public final CacheDispatcher a;
    public final CacheDispatcher dispatcher;

    public i_2(CacheDispatcher registrar) {
        super(registrar);
        this.a = registrar;
        this.dispatcher = registrar;
    }
}
