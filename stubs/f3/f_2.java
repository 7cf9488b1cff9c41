// Stand-in for Kotlin's kotlin.jvm.internal.FunctionReferenceImpl under an obfuscated name (an unbound function reference).
package f3;

import kotlin.jvm.internal.FunctionReferenceImpl;

public class f_2 extends FunctionReferenceImpl {

    public f_2(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
