/*
 * Concatenates its arguments in order with no separator, through one StringBuilder.
 */
package strings;

/**
 * Joins parts into one string.
 */
public final class Joiner {

    public static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
