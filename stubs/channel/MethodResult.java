// Stand-in for Flutter's MethodChannel.Result (as handed to method handlers).
package channel;

public interface MethodResult extends CallResult {
}
