// Stand-in for kotlinx.coroutines' ThreadState (kotlinx.coroutines.internal), which that library keeps package-private,
// so it cannot be named from here: the state that restoring thread-context elements folds through.
package coroutines;

public final class ThreadState {
}
