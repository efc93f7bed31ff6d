// Stand-in for the Kingdee Cosmic host: entity metadata (the entity's name here).
package kd.bos.entity;

import java.util.Collections;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class EntityMetadataCache {
    public static DynamicObjectType getDataEntityType(String entityName) {
        return new DynamicObjectType(entityName, Collections.emptyMap());
    }
}
