// Stand-in for Flutter's MethodCall: the call object the host creates.
package channel;

public class CallRequest extends messaging.ChannelCall {
    public CallRequest(String method, Object arguments) {
        super(method, arguments);
    }
}
