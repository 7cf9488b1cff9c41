package Q2;

import kotlin.Lazy;
import kotlin.LazyKt;

// Base of the instance store's Dart API: its codec, made on first use.
public class e_2 {
    public static final Lazy<Object> b = LazyKt.lazy(() -> new channel.PigeonCodec(4));
}
