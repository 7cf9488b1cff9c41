// Stand-in for Play services' TaskExecutors.MAIN_THREAD.
package async;

public final class ExecutorHolder {
    public static final TaskExecutor executor = new TaskExecutor();
}
