// Stand-in for the Kingdee Cosmic host: reads a list's rows from the store.
package kd.bos.mvc.list;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class ListDataProvider {
    private String entityName;
    private QFilter[] filters;

    /** The host sets the list's entity and filters before it reads the rows. */
    public void setQuery(String entityName, List<QFilter> filters) {
        this.entityName = entityName;
        this.filters = filters.toArray(new QFilter[0]);
    }

    public DynamicObjectCollection getData(int start, int limit) {
        List<DynamicObject> rows = Arrays.asList(BusinessDataServiceHelper.load(entityName, "id", filters));
        DynamicObjectCollection page = new DynamicObjectCollection();
        page.addAll(rows.subList(Math.min(start, rows.size()), Math.min(start + limit, rows.size())));
        return page;
    }
}
