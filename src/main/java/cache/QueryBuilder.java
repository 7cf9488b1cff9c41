package cache;

// Base of a webview API: the registrar it belongs to.
public class QueryBuilder {
    public final ApiRegistrar registrar;

    public QueryBuilder(ApiRegistrar registrar) {
        // Handlers and created instances reach the store and the messenger through this.
        this.registrar = registrar;
    }
}
