package contacts;

// Callback for a reply from Dart that needs no handling.
public class ReplyCallback implements e3.l_2 {
    public final int kind;

    public ReplyCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public Object h(Object result) {
        return null;
    }
}
