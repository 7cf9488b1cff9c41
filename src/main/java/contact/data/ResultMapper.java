/*
 * A Kotlin function reference that serves several call sites and picks its behaviour by variant.
 * Variants 0 to 6 treat the argument as a Map and return MapDecoder.decode of it. Any other
 * variant treats the argument as a Throwable, passes it to the bound receiver's onError and
 * returns Unit.
 */
package contact.data;

import java.util.Map;

import kotlin.Unit;
import coroutines.ContinuationHandler;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

// One function reference class shared by several call sites; the variant picks the target
public final class ResultMapper extends FunctionReferenceImpl implements Function1 {

    /**
     * Selects the branch in invoke; it is fixed at construction and passed in with the usual
     * reference arguments.
     */
    public final int variant;

    public ResultMapper(
        final int arity,
        final Object receiver,
        final Class owner,
        final String name,
        final String signature,
        final int flags,
        final int variant
    ) {
        super(arity, receiver, owner, name, signature, flags);
        this.variant = variant;
    }

    /**
     * The argument must match the variant, a Map for 0 to 6 and a Throwable otherwise, or the cast
     * throws ClassCastException; the error branch also needs a ContinuationHandler receiver.
     */
    @Override public final Object invoke(final Object value) {
        switch (variant) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6: {
                final Map map = (Map) value;
                return MapDecoder.decode(map);
            }
            default: {
                final Throwable error = (Throwable) value;
                ((ContinuationHandler) receiver).onError(error);
                return Unit.INSTANCE;
            }
        }
    }
}
