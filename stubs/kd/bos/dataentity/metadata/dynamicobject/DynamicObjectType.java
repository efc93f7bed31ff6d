// Stand-in for the Kingdee Cosmic host: an entity's name and the properties an object holds.
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.Collections;
import java.util.Map;

public class DynamicObjectType {
    private final String name;
    private final Map<String, Object> properties;

    public DynamicObjectType(String name, Map<String, Object> properties) {
        this.name = name;
        this.properties = Collections.unmodifiableMap(properties);
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
