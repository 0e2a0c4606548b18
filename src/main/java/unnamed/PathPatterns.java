/*
 * Compiled once and reused, to split paths at each slash.
 */
package unnamed;

import java.util.regex.Pattern;

public final class PathPatterns {
    public static final Pattern DIR_SEPARATOR = Pattern.compile("/");
}
