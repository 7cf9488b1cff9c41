// Stand-in for an androidx consumer posted with its value (likely a font-request result).
package widget;

import model.ItemData;

public interface ItemRow {
    void bind(ItemData data);
}
