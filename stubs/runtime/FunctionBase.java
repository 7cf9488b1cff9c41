// Stand-in for Kotlin's kotlin.jvm.internal.FunctionReferenceImpl under a renamed name (a bound function reference).
package runtime;

import kotlin.jvm.internal.FunctionReferenceImpl;

public class FunctionBase extends FunctionReferenceImpl {

    public FunctionBase(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
