// Stand-in for an androidx follow-up action run before its completer is completed.
package internal;

public interface Action extends Runnable {
}
