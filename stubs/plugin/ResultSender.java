// Stand-in for Flutter's MethodChannel.Result; sendResult and sendError are the names the plug-in code
// calls for success and error.
package plugin;

public interface ResultSender {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();

    default void sendResult(Object result) {
        success(result);
    }

    default void sendError(String code, String message, Object details) {
        error(code, message, details);
    }
}
