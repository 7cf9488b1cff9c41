// Stand-in for Play services' Status: a code, a message and the resolution c (null when it has none).
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status {
    public final int code;
    public final String message;
    public final PendingIntent c;

    public Status(int code, String message, PendingIntent c) {
        this.code = code;
        this.message = message;
        this.c = c;
    }
}
