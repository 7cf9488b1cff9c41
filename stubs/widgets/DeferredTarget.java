// Stand-in for an androidx object the default task kind only null-checks.
package widgets;

public class DeferredTarget {
}
