// Stand-in for Play services' GoogleApiClient.ConnectionCallbacks.
package api;

import listeners.ClientListener;

public interface ConnectionCallbacks extends ClientListener {
}
