// Stand-in for Flutter's MessageCodec (obfuscated name used by the webview set-up code).
package G2;

public interface l_2 extends channel.Codec {
}
