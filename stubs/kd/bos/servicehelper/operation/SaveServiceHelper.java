// Stand-in for the Kingdee Cosmic host: writes objects to the store by entity and id.
package kd.bos.servicehelper.operation;

import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class SaveServiceHelper {
    /** Replaces the stored row with the object's id, else adds the object. */
    public static void update(DynamicObject... objects) {
        for (DynamicObject object : objects) {
            List<DynamicObject> rows = BusinessDataServiceHelper.rows(object.getDataEntityType().getName());
            int index = rows.size();
            for (int i = 0; i < rows.size(); i++) {
                index = Objects.equals(rows.get(i).getString("id"), object.getString("id")) ? i : index;
            }
            if (index == rows.size()) {
                rows.add(object.copy());
            } else {
                rows.set(index, object.copy());
            }
        }
    }
}
