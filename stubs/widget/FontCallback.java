// Stand-in for androidx ResourcesCompat.FontCallback's retrieved-font callback.
package widget;

import android.graphics.Typeface;

public interface FontCallback {
    void onFontLoaded(Typeface typeface);
}
