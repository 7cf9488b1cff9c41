// Stand-in for Flutter's MethodChannel.Result under the names the plug-in code calls.
package plugin;

import channel.MethodResult;

public interface ResultSender extends MethodResult {
    default void sendResult(Object result) {
        success(result);
    }

    default void sendError(String code, String message, Object details) {
        error(code, message, details);
    }
}
