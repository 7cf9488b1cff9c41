package app.bridge;

import channel.MethodResult;

import messaging.ChannelCall;

/**
 * Entry point for one channel call; implementations own replying to the result.
 */
public interface MethodCallHandler {
    void invoke(ChannelCall call, MethodResult result);
}
