// Stand-in for Kotlin's list builder under a renamed name (see U2.c_2).
package lists;

public class ListBuilder extends U2.c_2<Object> {
}
