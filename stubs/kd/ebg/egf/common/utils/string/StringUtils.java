// Stands in for the host framework.
package kd.ebg.egf.common.utils.string;

import java.util.regex.Pattern;

public class StringUtils {
    /** Splits on the whole separator string, not on each of its characters. */
    public static String[] split(String text, String separator) {
        return text.split(Pattern.quote(separator));
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static String catWithSpace(String[] parts) {
        return String.join(" ", parts);
    }
}
