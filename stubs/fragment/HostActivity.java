// Stand-in for androidx's ComponentActivity/FragmentActivity: the activity handed to plug-ins, with its observer registry.
package fragment;

import android.app.Activity;

import registry.Registry;

public class HostActivity extends Activity {
    public final Registry observers = new Registry();
}
