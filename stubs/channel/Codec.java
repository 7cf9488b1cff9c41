// Stand-in for Flutter's MessageCodec; the host passes plain objects, so nothing is encoded.
package channel;

public interface Codec {
}
