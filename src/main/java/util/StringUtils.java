/*
 * isNotBlank is true only for a non-null string that still has characters after trim, so "  "
 * gives false.
 */
package util;

public class StringUtils {

    //不为null且不全是空白
    public static boolean isNotBlank(String s) {
        return s != null && s.trim().length() > 0;
    }
}
