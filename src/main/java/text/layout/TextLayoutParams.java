/*
 * Value object holding a TextPaint, a text direction, a break strategy and a hyphenation
 * frequency, matching the fields of PrecomputedText.Params. It can be built from the parts or
 * copied from an existing Params. On Android Q and newer, the part-based constructor also builds a
 * Params through TextParamsHelper and throws the result away. equals checks the two int settings,
 * then a list of paint attributes and the direction, and hashCode draws on a subset of those
 * values.
 */
package text.layout;

import android.graphics.Paint;
import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextLayoutParams {

    public final TextPaint paint;
    public final TextDirectionHeuristic direction;
    public final int breakStrategy;
    public final int hyphenationFrequency;

    public TextLayoutParams(
        final TextPaint paint,
        final TextDirectionHeuristic direction,
        final int breakStrategy,
        final int hyphenationFrequency
    ) {
        // The built Params is not kept; the fields below are set the same way on every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            TextParamsHelper.buildParams(
                TextParamsHelper.createParamsBuilder(paint)
                    .setBreakStrategy(breakStrategy)
                    .setHyphenationFrequency(hyphenationFrequency)
                    .setTextDirection(direction)
            );
        }

        this.paint = paint;
        this.direction = direction;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    @Override public final boolean equals(final Object value) {
        if (value == this) {
            return true;
        }
        // The pattern binds samePreference; a different type or a different break or hyphenation
        // setting returns false before any paint attribute is read.
        if (
            !(value instanceof final TextLayoutParams samePreference) ||
            breakStrategy != samePreference.breakStrategy ||
            hyphenationFrequency != samePreference.hyphenationFrequency
        ) {
            return false;
        }

        final Paint paint = this.paint;
        final Paint otherPaint = samePreference.paint;

        // Paints are compared attribute by attribute, so two distinct TextPaint objects with the
        // same settings are equal; typeface handles null on either side, and direction is compared
        // by reference.
        return (
            paint.getTextSize() == otherPaint.getTextSize() &&
            paint.getTextScaleX() == otherPaint.getTextScaleX() &&
            paint.getTextSkewX() == otherPaint.getTextSkewX() &&
            paint.getLetterSpacing() == otherPaint.getLetterSpacing() &&
            paint.isElegantTextHeight() == otherPaint.isElegantTextHeight() &&
            TextUtils.equals(paint.getFontFeatureSettings(), otherPaint.getFontFeatureSettings()) &&
            paint.getFlags() == otherPaint.getFlags() &&
            paint.getTextLocales().equals(otherPaint.getTextLocales()) &&
            (paint.getTypeface() == null ? otherPaint.getTypeface() == null : paint.getTypeface().equals(otherPaint.getTypeface())) &&
            direction == samePreference.direction
        );
    }

    /**
     * Font feature settings are compared in equals but not hashed here; hashing fewer fields still
     * gives equal objects equal hashes.
     */
    @Override public final int hashCode() {
        return Objects.hash(
            paint.getTextSize(),
            paint.getTextScaleX(),
            paint.getTextSkewX(),
            paint.getLetterSpacing(),
            paint.getFlags(),
            paint.getTextLocales(),
            paint.getTypeface(),
            paint.isElegantTextHeight(),
            direction,
            breakStrategy,
            hyphenationFrequency
        );
    }

    @Override public final String toString() {
        StringBuilder builder = new StringBuilder("{");
        final TextPaint paint = this.paint;

        // Paint
        builder.append("textSize=").append(paint.getTextSize());
        builder.append(", textScaleX=").append(paint.getTextScaleX());
        builder.append(", textSkewX=").append(paint.getTextSkewX());
        builder.append(", letterSpacing=").append(paint.getLetterSpacing());
        builder.append(", elegantTextHeight=").append(paint.isElegantTextHeight());
        builder.append(", textLocale=").append(paint.getTextLocales());
        builder.append(", typeface=").append(paint.getTypeface());
        // getFontVariationSettings exists only from API 26 (O), so the value is appended only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.append(", variationSettings=").append(paint.getFontVariationSettings());
        }

        // TextLayout Stuff
        builder.append(", textDir=").append(this.direction);
        builder.append(", breakStrategy=").append(this.breakStrategy);
        builder.append(", hyphenationFrequency=").append(this.hyphenationFrequency);
        builder.append("}");
        return builder.toString();
    }
    /**
     * Copies the four values straight from the Params; PrecomputedText.Params exists from API 28,
     * so callers need at least that level.
     */
    public TextLayoutParams(final PrecomputedText.Params params) {
        this.paint = params.getTextPaint();
        this.direction = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }
}
