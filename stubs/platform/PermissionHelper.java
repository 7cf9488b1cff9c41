// Stand-in for androidx's ActivityCompat (permission request): hands the request to the activity.
package platform;

import fragment.HostActivity;

public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static void requestPermissions(HostActivity activity, String[] permissions, int requestCode) {
        // Empty permission names pass through here, where ActivityCompat throws.
        activity.requestPermissions(permissions, requestCode);
    }
}
