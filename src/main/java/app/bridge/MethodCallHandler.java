package app.bridge;

import plugin.ResultSender;

import messaging.ChannelCall;

/**
 * Entry point for one channel call; implementations own replying to the result.
 */
public interface MethodCallHandler {
    void invoke(ChannelCall call, ResultSender result);
}
