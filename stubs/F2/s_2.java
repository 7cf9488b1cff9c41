// Stand-in for Flutter's BasicMessageChannel (obfuscated name used by the webview set-up code).
package F2;

public class s_2 extends channel.MessageChannel {
    public s_2(messaging.Messenger messenger, String name, messaging.Codec codec, Object taskQueue) {
        super(messenger, name, codec, taskQueue);
    }
}
