// Stand-in for Kotlin's kotlin.jvm.internal.FunctionReferenceImpl under a renamed name (an unbound function reference).
package app.util;

import kotlin.jvm.internal.FunctionReferenceImpl;

public class FunctionBase extends FunctionReferenceImpl {

    public FunctionBase(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
