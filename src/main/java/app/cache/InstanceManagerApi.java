package app.cache;

import java.util.function.Supplier;

// Sends the instance store's messages (removeStrongReference) to Dart.
public class InstanceManagerApi extends Q2.e_2 {
    public static final Supplier<Object> codec = b::getValue;
    public final messaging.Messenger messenger;

    public InstanceManagerApi(messaging.Messenger messenger) {
        this.messenger = messenger;
    }
}
