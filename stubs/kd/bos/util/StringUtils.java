// Stand-in for the Kingdee Cosmic host: text checks.
package kd.bos.util;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return kd.bos.dataentity.utils.StringUtils.isEmpty(text);
    }
}
