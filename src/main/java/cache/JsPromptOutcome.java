package cache;

// The outcome of a JS prompt sent to Dart.
public class JsPromptOutcome extends CacheResult {
    public JsPromptOutcome(Object raw) {
        super(raw);
    }
}
