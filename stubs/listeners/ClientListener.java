// Stand-in for Play services' internal connection listener supertype (a marker).
package listeners;

public interface ClientListener {
}
