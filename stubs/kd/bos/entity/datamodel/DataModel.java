// Stand-in for the Kingdee Cosmic host: a form's data model, firing propertyChanged on its plug-ins.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.FormView;

public class DataModel {
    private final FormView view;
    private final DynamicObject dataEntity;

    public DataModel(FormView view, DynamicObject dataEntity) {
        this.view = view;
        this.dataEntity = dataEntity;
    }

    public DynamicObject getDataEntity(boolean includeEntry) {
        return dataEntity;
    }

    public DynamicObjectCollection getEntryEntity(String name) {
        return dataEntity.getDynamicObjectCollection(name);
    }

    /** Sets the value on that row of the entry whose rows hold the property, else on the head. */
    public void setValue(String name, Object value, int rowIndex) {
        DynamicObject target = dataEntity;
        for (Object entry : dataEntity.getDataEntityType().getProperties().values()) {
            if (entry instanceof DynamicObjectCollection && ((DynamicObjectCollection) entry).size() > rowIndex
                    && ((DynamicObjectCollection) entry).get(rowIndex).containsProperty(name)) {
                target = ((DynamicObjectCollection) entry).get(rowIndex);
            }
        }
        Object oldValue = target.get(name);
        target.set(name, value);
        PropertyChangedArgs args = new PropertyChangedArgs(name, new ChangeData(rowIndex, target, oldValue, value));
        view.fire(plugin -> plugin.propertyChanged(args));
    }
}
