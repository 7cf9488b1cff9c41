package results;

/**
 * Marker interface with no members.
 */
public interface ReportTarget {
}
