// Stand-in for Play services' TaskApiCall merged with its builder: value is the features (or, on the builder, the remote function), source the builder.
package requests;

public class FeatureRequest {
    public final Object value;
    public final Object source;
    public final boolean autoResolve;

    public FeatureRequest(Object value, Object source, boolean autoResolve) {
        this.value = value;
        this.source = source;
        this.autoResolve = autoResolve;
    }
}
