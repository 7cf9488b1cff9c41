package cache;

import android.net.http.SslCertificate;

import channel.MessageHandler;
import channel.Reply;
import plugin.DebugUtils;

import java.util.Collections;
import java.util.Date;
import java.util.List;

// SslCertificate calls from Dart; index: 0 issuedBy, 1 issuedTo, 2 notAfter, 3 notBefore (ms), 4 X509 certificate.
public final class SslCertificateHandler implements MessageHandler {
    public final QueryBuilder api;
    public final int index;

    public SslCertificateHandler(QueryBuilder api, int index) {
        this.api = api;
        this.index = index;
    }

    @Override
    public void handle(Object data, Reply reply) {
        Object result;
        try {
            // args[0] is the certificate held in the store.
            SslCertificate certificate = (SslCertificate) ((List) data).get(0);
            switch (index) {
                case 0:
                    result = certificate.getIssuedBy();
                    break;
                case 1:
                    result = certificate.getIssuedTo();
                    break;
                case 2:
                case 3:
                    // Dates go to Dart as epoch milliseconds; for example, one second after the
                    // epoch becomes 1000. A missing date stays null.
                    Date date = index == 2 ? certificate.getValidNotAfterDate() : certificate.getValidNotBeforeDate();
                    result = date == null ? null : date.getTime();
                    break;
                default:
                    // Index 4 and any higher index end up here.
                    result = certificate.getX509Certificate();
            }
        } catch (Throwable e) {
            reply.send(DebugUtils.wrapError(e));
            return;
        }
        reply.send(Collections.singletonList(result));
    }
}
