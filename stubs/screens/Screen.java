// Stand-in for androidx's Fragment: its view owner and the view state saved for it.
package screens;

import android.os.Bundle;

public class Screen {
    public ViewOwner viewOwner;
    public Bundle savedViewState;
}
