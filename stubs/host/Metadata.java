// Stand-in for ComponentActivity's fully-drawn report hook: dispatch runs the report it holds.
package host;

public class Metadata {
    public final Runnable report;

    public Metadata(Runnable report) {
        this.report = report;
    }

    public static void dispatch(Metadata metadata) {
        metadata.report.run();
    }
}
