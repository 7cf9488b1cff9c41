package app.rpc;

/**
 * Key of a registration; the same instance registers and unregisters.
 */
public final class RequestKey {
}
