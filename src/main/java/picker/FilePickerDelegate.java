package picker;

import paths.PathJoiner;
import plugin.ResultSender;

/** The file picker's pending request. */
public final class FilePickerDelegate {
    public PathJoiner pathJoiner;
    public ResultSender pendingResult;

    public void finishRequest(ResultSender result) {
        if (pendingResult == result) {
            pendingResult = null;
        }
    }
}
