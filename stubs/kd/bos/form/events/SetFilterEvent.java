// Stand-in for the Kingdee Cosmic host: the filters of a list's filter panel.
package kd.bos.form.events;

import java.util.List;

import kd.bos.orm.query.QFilter;

public class SetFilterEvent {
    private List<QFilter> filters;

    public SetFilterEvent(List<QFilter> filters) {
        this.filters = filters;
    }

    public List<QFilter> getQFilters() {
        return filters;
    }

    public void setQFilters(List<QFilter> filters) {
        this.filters = filters;
    }
}
