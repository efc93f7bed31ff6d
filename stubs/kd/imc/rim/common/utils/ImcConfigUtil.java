// Stand-in for the Kingdee Cosmic invoice-cloud app: a group of settings, read from system properties.
package kd.imc.rim.common.utils;

import java.util.HashMap;
import java.util.Map;

public class ImcConfigUtil {
    /** The system properties named group + "." + key, by key. */
    public static Map<String, String> getValue(String group) {
        Map<String, String> values = new HashMap<>();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(group + ".")) {
                values.put(name.substring(group.length() + 1), System.getProperty(name));
            }
        }
        return values;
    }
}
