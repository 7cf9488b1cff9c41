// Stand-in for Flutter's MethodChannel.invokeMethod.
package channel;

public interface MethodInvoker {
    void invoke(String method, Object arguments, plugin.ResultSender callback);
}
