// Stand-in for Flutter's BinaryMessenger (obfuscated name used by the webview set-up code).
package G2;

public interface f_2 extends channel.Messenger {
}
