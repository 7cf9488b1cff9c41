package cache;

// The outcome of a JS prompt sent to Dart.
public class JsPromptOutcome extends ReplyOutcome {
    /**
     * ReplyOutcome splits the raw reply into failure and value.
     */
    public JsPromptOutcome(Object raw) {
        super(raw);
    }
}
