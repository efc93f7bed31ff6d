// Stand-in for the Kingdee Cosmic host: the store in memory (entity name -> rows with an id), read as copies.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
    private static final Map<String, List<DynamicObject>> STORE = new HashMap<>();

    /** The stored rows of an entity, for SaveServiceHelper. */
    public static List<DynamicObject> rows(String entityName) {
        return STORE.computeIfAbsent(entityName, name -> new ArrayList<>());
    }

    /**
     * selectProperties is ignored in this stub, so each matching row comes back whole, whereas
     * Kingdee Cosmic loads only the properties named in that string.
     */
    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        return rows(entityName).stream()
                .filter(row -> filters == null || Arrays.stream(filters).allMatch(filter -> filter.match(row)))
                .map(DynamicObject::copy).toArray(DynamicObject[]::new);
    }

    public static DynamicObject loadSingle(String entityName, String selectProperties, QFilter[] filters) {
        DynamicObject[] rows = load(entityName, selectProperties, filters);
        return rows.length == 0 ? null : rows[0];
    }

    public static DynamicObject loadSingle(Object pk, String entityName, String selectProperties) {
        return loadSingle(entityName, selectProperties, new QFilter("id", "=", pk).toArray());
    }

    public static DynamicObject loadSingle(Object pk, DynamicObjectType type) {
        return loadSingle(pk, type.getName(), "id");
    }

    public static Map<Object, DynamicObject> loadFromCache(Object[] pks, String entityName) {
        Map<Object, DynamicObject> found = new HashMap<>();
        for (Object pk : pks) {
            DynamicObject row = loadSingle(pk, entityName, "id");
            if (row != null) {
                found.put(pk, row);
            }
        }
        return found;
    }
}
