// Stand-in for Kotlin's ContinuationInterceptor.Key under an obfuscated name.
package W2;

public final class d_2 {
    public static final d_2 j = new d_2();

    private d_2() {
    }
}
