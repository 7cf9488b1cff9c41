// Stand-in for androidx.activity's OnBackPressedDispatcher (type only).
package lifecycle;

public class ActivityCallback {
}
