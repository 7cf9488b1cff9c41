package app.cache;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.function.Supplier;

// Sends the instance store's messages (removeStrongReference) to Dart; its codec is made on first use.
public class InstanceManagerApi {
    /**
     * Lazy, so the codec is built only when it is first needed. Both fields give the same
     * instance.
     */
    public static final Lazy<Object> lazyCodec = LazyKt.lazy(() -> new channel.PigeonCodec(4));
    /**
     * A Supplier view of lazyCodec, where every get returns the one codec.
     */
    public static final Supplier<Object> codec = lazyCodec::getValue;
    public final channel.Messenger messenger;

    public InstanceManagerApi(channel.Messenger messenger) {
        this.messenger = messenger;
    }
}
