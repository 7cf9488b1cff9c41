// Stand-in for Flutter's BasicMessageChannel (as used by pigeon calls into Dart).
package plugin;

public class ApiChannel extends channel.MessageChannel {
    public ApiChannel(channel.Messenger messenger, String name, messaging.Codec codec, Object taskQueue) {
        super(messenger, name, codec, taskQueue);
    }
}
