// Stand-in for androidx's AppCompatTextView.
package widget;

import android.content.Context;
import android.widget.TextView;

public class CompatTextView extends TextView {
    public CompatTextView(Context context) {
        super(context);
    }
}
