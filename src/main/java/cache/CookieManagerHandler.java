package cache;

import android.webkit.CookieManager;
import android.webkit.WebView;

import channel.MessageHandler;
import channel.Reply;
import plugin.DebugUtils;

import java.util.Collections;
import java.util.List;

// CookieManager calls from Dart; index: 0 instance, 1 setCookie, 2 removeAllCookies, 3 setAcceptThirdPartyCookies, 4 getCookies.
public final class CookieManagerHandler implements MessageHandler {
    public final QueryBuilder api;
    public final int index;

    public CookieManagerHandler(QueryBuilder api, int index) {
        this.api = api;
        this.index = index;
    }

    @Override
    public void handle(Object data, Reply reply) {
        List args = (List) data;
        Object result = null;
        try {
            if (index == 0) {
                // The process-wide CookieManager is stored under the identifier Dart sent.
                api.registrar.instanceManager.addDartCreatedInstance(CookieManager.getInstance(), (Long) args.get(0));
            } else {
                // For every other index, args[0] is the CookieManager already in the store.
                CookieManager cookieManager = (CookieManager) args.get(0);
                switch (index) {
                    case 1:
                        cookieManager.setCookie((String) args.get(1), (String) args.get(2));
                        break;
                    case 2:
                        // Replies from the removal callback and returns, so the reply at the end
                        // is not sent a second time.
                        cookieManager.removeAllCookies(removed -> reply.send(Collections.singletonList(removed)));
                        return;
                    case 3:
                        cookieManager.setAcceptThirdPartyCookies((WebView) args.get(1), (Boolean) args.get(2));
                        break;
                    default:
                        result = cookieManager.getCookie((String) args.get(1));
                }
            }
        } catch (Throwable e) {
            reply.send(DebugUtils.wrapError(e));
            return;
        }
        // Indexes without a value reply with [null].
        reply.send(Collections.singletonList(result));
    }
}
