// Stand-in for the Kingdee Cosmic host: the global configuration, read from system properties.
package kd.bos.config.client;

import java.util.Properties;

public class ConfigurationFactory {
    public static Properties getGlobalConfiguration() {
        return System.getProperties();
    }
}
