// Stand-in for Play services' ResolvableApiException: a failure whose Status has a resolution.
package api;

import com.google.android.gms.common.api.Status;

public class StatusWithDetails extends StatusResult {
    public StatusWithDetails(Status status) {
        super(status);
    }
}
