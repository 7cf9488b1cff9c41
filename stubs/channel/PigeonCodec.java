// Stand-in for a pigeon-generated message codec (a StandardMessageCodec subclass; kind picks which one);
// inert, as the host passes plain objects.
package channel;

public class PigeonCodec implements Codec {
    public final int kind;

    public PigeonCodec(int kind) {
        this.kind = kind;
    }
}
