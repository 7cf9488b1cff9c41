/*
 * Reads optional typed values from a Cursor by column name, returning null when the column is
 * absent or the read throws. Each getter resolves the index through getCachedColumnIndex, which
 * memoises name-to-index lookups per cursor in a WeakHashMap, so a cursor's cache can be dropped
 * once nothing else strongly holds that cursor. A successful read is boxed; any Throwable is
 * turned into a Result failure and then into null.
 */
package app.bridge;

import android.database.Cursor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import kotlin.ResultKt;

import kotlin.Result;

import kotlin.jvm.internal.Intrinsics;

public abstract class CursorUtils {
    /**
     * Keyed by cursor identity with weak keys; all access to the outer map goes through its own
     * monitor.
     */
    public static final WeakHashMap<Cursor, Map<String, Integer>> cursorColumnCache = new WeakHashMap<>();

    public static int getCachedColumnIndex(Cursor cursor, String str) {
        Map<String, Integer> map;
        WeakHashMap<Cursor, Map<String, Integer>> weakHashMap = cursorColumnCache;
        // The lock covers only finding or creating the cursor's inner map, so two threads cannot
        // install separate maps for one cursor.
        synchronized (weakHashMap) {
            map = weakHashMap.get(cursor);
            if (map == null) {
                map = new LinkedHashMap<>();
                weakHashMap.put(cursor, map);
            }
        }
        Integer num = map.get(str);
        if (num == null) {
            // getColumnIndex returns -1 for an unknown name, and that -1 is cached too, so
            // repeated lookups of a missing column skip the cursor and still yield -1.
            num = Integer.valueOf(cursor.getColumnIndex(str));
            map.put(str, num);
        }
        return num.intValue();
    }

    public static final Integer getIntOrNull(Cursor cursor, String name) {
        Object num;
        Intrinsics.checkNotNullParameter(cursor, "<this>");
        int cachedColumnIndex = getCachedColumnIndex(cursor, name);
        // A negative index means the column does not exist, so null is returned without touching
        // the cursor.
        if (cachedColumnIndex < 0) {
            return null;
        }
        try {
            // Any Throwable from the read, including a bad column type, is captured as a Result
            // failure and mapped to null by the check below.
            num = Integer.valueOf(cursor.getInt(cachedColumnIndex));
        } catch (Throwable th) {
            num = ResultKt.createFailure(th);
        }
        if (num instanceof Result.Failure) {
            return null;
        }
        return (Integer) num;
    }

    public static final Long getLongOrNull(Cursor cursor, String name) {
        Object l;
        Intrinsics.checkNotNullParameter(cursor, "<this>");
        int cachedColumnIndex = getCachedColumnIndex(cursor, name);
        if (cachedColumnIndex < 0) {
            return null;
        }
        try {
            l = Long.valueOf(cursor.getLong(cachedColumnIndex));
        } catch (Throwable th) {
            l = ResultKt.createFailure(th);
        }
        if (l instanceof Result.Failure) {
            return null;
        }
        return (Long) l;
    }

    public static final String getStringOrNull(Cursor cursor, String name) {
        Object value;
        Intrinsics.checkNotNullParameter(cursor, "<this>");
        int cachedColumnIndex = getCachedColumnIndex(cursor, name);
        if (cachedColumnIndex < 0) {
            return null;
        }
        try {
            value = cursor.getString(cachedColumnIndex);
        } catch (Throwable th) {
            value = ResultKt.createFailure(th);
        }
        if (value instanceof Result.Failure) {
            return null;
        }
        return (String) value;
    }
}
