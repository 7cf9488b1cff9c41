package paths;

import java.util.ArrayList;

/**
 * Joins the given list into one path string.
 */
public interface PathJoiner {
    String join(ArrayList paths);
}
