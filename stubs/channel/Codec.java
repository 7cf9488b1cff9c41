// Stand-in for Flutter's MessageCodec (as taken by pigeon channels).
package channel;

public interface Codec extends messaging.Codec {
}
