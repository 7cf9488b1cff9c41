// Stand-in for androidx.lifecycle.LifecycleOwner (renamed): a marker; getLifecycle is never called.
package androidx.lifecycle;

public interface t_2 {
}
