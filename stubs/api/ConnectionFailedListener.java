// Stand-in for Play services' GoogleApiClient.OnConnectionFailedListener.
package api;

import listeners.ClientListener;

public interface ConnectionFailedListener extends ClientListener {
}
