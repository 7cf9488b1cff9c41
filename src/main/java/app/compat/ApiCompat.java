/*
 * Static one-line wrappers, each forwarding to a single Android framework method on the object it
 * is given and returning that result unchanged. Icon arguments are typed Object and cast inside,
 * so passing anything other than an android.graphics.drawable.Icon throws ClassCastException.
 */
package app.compat;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Icon;
import android.icu.text.DecimalFormatSymbols;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.PrecomputedText;
import android.view.DisplayCutout;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.util.concurrent.Executor;

import widget.CompatTextView;

public abstract class ApiCompat {
    public static Handler createHandler(Looper looper) {
        // Handler.createAsync makes a handler whose messages are asynchronous, so synchronization
        // barriers on the looper do not hold them back.
        return Handler.createAsync(looper);
    }

    public static String[] digitStrings(DecimalFormatSymbols decimalFormatSymbols) {
        return decimalFormatSymbols.getDigitStrings();
    }

    public static long versionCode(PackageInfo packageInfo) {
        // Returns the full 64-bit version code, which holds versionCode in its lower 32 bits.
        return packageInfo.getLongVersionCode();
    }

    public static Executor mainExecutor(Context context) {
        return context.getMainExecutor();
    }

    public static int iconResId(Object icon) {
        return ((Icon) icon).getResId();
    }

    public static String iconResPackage(Object icon) {
        return ((Icon) icon).getResPackage();
    }

    /**
     * Each safe-inset getter returns the inset in pixels for one edge of the cutout.
     */
    public static int safeInsetBottom(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetBottom();
    }

    public static int safeInsetLeft(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetLeft();
    }

    public static int safeInsetRight(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetRight();
    }

    public static int safeInsetTop(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetTop();
    }

    public static int scaledHoverSlop(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHoverSlop();
    }

    public static PrecomputedText.Params textMetricsParams(CompatTextView textView) {
        return textView.getTextMetricsParams();
    }

    public static int iconType(Object icon) {
        return ((Icon) icon).getType();
    }

    public static Uri iconUri(Object icon) {
        return ((Icon) icon).getUri();
    }

    public static void setFirstBaselineHeight(TextView textView, int height) {
        textView.setFirstBaselineToTopHeight(height);
    }

    public static void clearSemanticAction(Notification.Action.Builder builder) {
        // Zero is SEMANTIC_ACTION_NONE, so the action is marked as having no semantic meaning.
        builder.setSemanticAction(0);
    }

    public static boolean shouldShowMenuShortcuts(ViewConfiguration viewConfiguration) {
        return viewConfiguration.shouldShowMenuShortcutsWhenKeyboardPresent();
    }
}
