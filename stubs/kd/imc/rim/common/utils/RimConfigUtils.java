// Stand-in for the Kingdee Cosmic invoice-cloud app: a setting, read from system properties.
package kd.imc.rim.common.utils;

public class RimConfigUtils {
    public static String getConfig(String key) {
        return System.getProperty(key);
    }
}
