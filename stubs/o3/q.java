// Stand-in for kotlinx.coroutines' CoroutineDispatcher under an obfuscated name: an interceptor element.
package o3;

public abstract class q implements W2.e_2 {
}
