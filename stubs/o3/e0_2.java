// Stand-in for kotlinx.coroutines' ThreadContextElement under an obfuscated name.
package o3;

public interface e0_2 extends W2.f_2 {
}
