// Stand-in for Play services' Api.Client (the connection a call is sent over).
package api;

public interface ApiClient {
}
