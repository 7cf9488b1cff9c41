// Stand-in for Play services' RegisterListenerMethod merged with its on-complete listener; kind 4 drops the request from the map in extras.
package client;

import java.util.Map;

import async.CompletionState;

public class ClientState {
    public final int kind;
    public final Object extras;
    public final Object request;

    public ClientState(int kind, Object extras, Object request) {
        this.kind = kind;
        this.extras = extras;
        this.request = request;
    }

    public void onComplete(CompletionState state) {
        if (kind == 4) {
            ((Map) ((ClientState) extras).extras).remove(request);
        }
    }
}
