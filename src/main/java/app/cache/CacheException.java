package app.cache;

// A webview plug-in error as sent to Dart: code, message and details.
public class CacheException extends RuntimeException {
    /**
     * The code and details travel with the message so that Dart receives all three.
     */
    public final String code;
    public final Object details;

    public CacheException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
