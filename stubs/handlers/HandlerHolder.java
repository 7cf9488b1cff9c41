// Stand-in for an androidx holder of the handler a follow-up is posted on.
package handlers;

import android.os.Handler;

public class HandlerHolder {
    public final Handler handler;

    public HandlerHolder(Handler handler) {
        this.handler = handler;
    }
}
