// Stand-in for androidx.lifecycle.LifecycleOwner: a marker; getLifecycle is never called.
package androidx.lifecycle;

public interface LifecycleOwner {
}
