// Stand-in for Play services' Feature (type only).
package features;

public class Feature {
}
