// Stand-in for androidx's lifecycle observer type (a marker).
package listeners;

public interface Listener {
}
