// Stand-in for Kotlin's string concatenation helper under a renamed name.
package strings;

public class StringUtils {

    public static String concatParts(String first, String second, String third) {
        return first + second + third;
    }
}
