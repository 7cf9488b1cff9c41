// Stand-in for Kotlin's list builder under a renamed name (see U2.c_2).
package builders;

public class ColumnList extends U2.c_2<Object> {
}
