package app.rpc;

/**
 * Maps a failed status to its exception; the mapping itself is inlined in FeatureApiCall.
 */
public final class FeatureInfo {
}
