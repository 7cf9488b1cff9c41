/*
 * Dispatches each call by its method name to a handler from the map a subclass supplies, and
 * answers notImplemented when the name has no entry.
 */
package app.bridge;

import plugin.ResultSender;

import channel.CallRequest;

import java.util.Map;

public abstract class RoutingMethodCallHandler implements MethodCallHandler {
    public abstract Map getHandlers();

    @Override // app.bridge.MethodCallHandler
    public final void invoke(CallRequest call, ResultSender result) {
        // getHandlers is read on every call; its values must be MethodCallHandler instances or
        // this cast throws.
        MethodCallHandler handler = (MethodCallHandler) this.getHandlers().get(call.method);
        if (handler != null) {
            handler.invoke(call, result);
        } else {
            result.notImplemented();
        }
    }
}
