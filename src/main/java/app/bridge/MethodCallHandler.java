/*
 * Contract for receiving one call request together with the sender used to reply.
 */
package app.bridge;

import plugin.ResultSender;

import channel.CallRequest;

public interface MethodCallHandler {
    void invoke(CallRequest call, ResultSender result);
}
