package cache;

import channel.MessageHandler;
import channel.Reply;
import plugin.DebugUtils;

import java.util.Collections;
import java.util.List;

// WebChromeClient calls from Dart; index 0 creates a client, 1-5 set the return value for
// OnShowFileChooser, OnConsoleMessage, OnJsAlert, OnJsConfirm, OnJsPrompt.
public final class WebChromeClientHandler implements MessageHandler {
    public final QueryBuilder api;
    public final int index;

    public WebChromeClientHandler(QueryBuilder api, int index) {
        this.api = api;
        this.index = index;
    }

    @Override
    public void handle(Object data, Reply reply) {
        List args = (List) data;
        try {
            // For indexes 1-5 the arguments are [client, value], and the index is also the flags
            // slot, so this order must match ChromeClient.
            if (index == 0) {
                // The client gets this api so that its callbacks reach the same registrar.
                api.registrar.instanceManager.addDartCreatedInstance(new ChromeClient(api), (Long) args.get(0));
            } else {
                ((ChromeClient) args.get(0)).flags[index] = (Boolean) args.get(1);
            }
        } catch (Throwable e) {
            reply.send(DebugUtils.wrapError(e));
            return;
        }
        reply.send(Collections.singletonList(null));
    }
}
