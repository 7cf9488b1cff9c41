// Stand-in for kotlinx.coroutines' internal ThreadState under an obfuscated name.
package t3;

public final class v_2 {
}
