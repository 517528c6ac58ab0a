/*
 * Joins two strings in order; a null argument becomes the text null.
 */
package strings;

public final class StringJoin {

    public static String concat(String first, String second) {
        return first + second;
    }
}
