// Stand-in for the Kingdee Cosmic host: emptiness of any value.
package kd.bos.dataentity.utils;

import java.util.Collection;
import java.util.Map;

public class ObjectUtils {
    public static boolean isEmpty(Object value) {
        return value == null || "".equals(value)
                || value instanceof Map && ((Map<?, ?>) value).isEmpty()
                || value instanceof Collection && ((Collection<?>) value).isEmpty();
    }
}
