// Stand-in for Play services' ApiException: a failure carrying its Status.
package api;

import com.google.android.gms.common.api.Status;

public class StatusResult extends Exception {
    public final Status status;

    public StatusResult(Status status) {
        super(status.code + ": " + (status.message != null ? status.message : ""));
        this.status = status;
    }
}
