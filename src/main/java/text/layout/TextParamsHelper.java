/*
 * Static wrappers around platform constructors: a TaskDescription with no icon resource, and a
 * PrecomputedText.Params builder with a build call whose result is discarded.
 */
package text.layout;

import android.app.ActivityManager;
import android.content.res.Resources;
import android.text.PrecomputedText;
import android.text.TextPaint;

public abstract class TextParamsHelper {
    public static ActivityManager.TaskDescription createTaskDescription(final String label, final int color) {
        // Resources.ID_NULL (0) means no icon resource; this constructor needs API 28.
        return new ActivityManager.TaskDescription(label, Resources.ID_NULL, color);
    }

    public static PrecomputedText.Params.Builder createParamsBuilder(final TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    public static void buildParams(final PrecomputedText.Params.Builder builder) {
        builder.build();
    }
}
