// Stand-in for Flutter's MethodChannel.Result.
package channel;

public interface CallResult extends messaging.CallResult {
}
