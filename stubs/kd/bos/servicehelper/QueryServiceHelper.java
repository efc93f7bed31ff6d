// Stand-in for the Kingdee Cosmic host: queries giving flat objects of the selected names.
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    public static DynamicObject queryOne(String entityName, String selectFields, QFilter[] filters) {
        DynamicObject row = BusinessDataServiceHelper.loadSingle(entityName, selectFields, filters);
        if (row == null) {
            return null;
        }
        DynamicObject flat = new DynamicObject(entityName);
        for (String field : selectFields.split(",")) {
            flat.set(field.trim(), row.get(field.trim()));
        }
        return flat;
    }
}
