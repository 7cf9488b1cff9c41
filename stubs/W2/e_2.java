// Stand-in for Kotlin's kotlin.coroutines.ContinuationInterceptor under an obfuscated name: keyed by d_2.j.
package W2;

public interface e_2 extends f_2 {

    @Override
    default Object getKey() {
        return d_2.j;
    }
}
