// Stand-in for Kotlin's Ref.ObjectRef (a mutable holder captured by lambdas) under a renamed name.
package util;

public final class ValueRef {
    public Object value;
}
