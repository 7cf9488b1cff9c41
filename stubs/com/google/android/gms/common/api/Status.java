// Stand-in for Play services' Status: a code, a message and its resolution (null when it has none).
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status {
    public final int code;
    public final String message;
    private final PendingIntent resolution;

    public Status(int code, String message, PendingIntent resolution) {
        this.code = code;
        this.message = message;
        this.resolution = resolution;
    }

    public PendingIntent getResolution() {
        return resolution;
    }
}
