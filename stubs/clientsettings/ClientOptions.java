// Stand-in for Play services' ClientSettings (type only).
package clientsettings;

public class ClientOptions {
}
