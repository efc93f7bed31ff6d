// Stand-in for the Kingdee Cosmic host: a query condition with nested conditions joined by and.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private String property;
    private final String compareSign;
    private final Object value;
    private final List<QFilterNest> nests = new ArrayList<>();

    public QFilter(String property, String compareSign, Object value) {
        this.property = property;
        this.compareSign = compareSign;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        nests.add(new QFilterNest(filter));
        return this;
    }

    public QFilter and(String property, String compareSign, Object value) {
        return and(new QFilter(property, compareSign, value));
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public List<QFilterNest> getNests(boolean all) {
        return nests;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    /** Values compare by their text, the order signs by compareTo; a sign against a missing value is false. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean match(DynamicObject row) {
        Object actual = row.get(property);
        boolean matched;
        if ("is null".equals(compareSign) || "is not null".equals(compareSign)) {
            matched = (actual == null) == "is null".equals(compareSign);
        } else if (actual == null || value == null) {
            matched = false;
        } else if ("in".equals(compareSign)) {
            Collection<?> values = value instanceof Object[] ? Arrays.asList((Object[]) value) : (Collection<?>) value;
            matched = values.stream().anyMatch(one -> String.valueOf(one).equals(String.valueOf(actual)));
        } else {
            int order = actual.getClass() == value.getClass() && actual instanceof Comparable
                    ? ((Comparable) actual).compareTo(value) : String.valueOf(actual).compareTo(String.valueOf(value));
            switch (compareSign) {
                case "=": matched = order == 0; break;
                case "!=": case "<>": matched = order != 0; break;
                case ">": matched = order > 0; break;
                case ">=": matched = order >= 0; break;
                case "<": matched = order < 0; break;
                case "<=": matched = order <= 0; break;
                default: throw new IllegalArgumentException("compare sign " + compareSign);
            }
        }
        return matched && nests.stream().allMatch(nest -> nest.getFilter().match(row));
    }

    public static class QFilterNest {
        private final QFilter filter;

        QFilterNest(QFilter filter) {
            this.filter = filter;
        }

        public QFilter getFilter() {
            return filter;
        }
    }
}
