// Stand-in for the host platform: a condition on stored objects, with compare types "=" and "in".
// A dotted property matches when any entry row matches; a referenced object compares by its id.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ors = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter or(String property, String cp, Object value) {
        ors.add(new QFilter(property, cp, value));
        return this;
    }

    public boolean test(DynamicObject object) {
        return matches(object, property) || ors.stream().anyMatch(filter -> filter.test(object));
    }

    private boolean matches(DynamicObject object, String path) {
        int dot = path.indexOf('.');
        if (dot > 0) {
            return object.getDynamicObjectCollection(path.substring(0, dot)).stream()
                    .anyMatch(row -> matches(row, path.substring(dot + 1)));
        }
        Object actual = object.get(path);
        if (actual instanceof DynamicObject) {
            actual = ((DynamicObject) actual).get("id");
        }
        // Only "=" and "in" are handled here and any other compare type throws, unlike the
        // platform's QFilter, which also takes comparisons such as ">" and "like".
        if ("=".equals(cp)) {
            return Objects.equals(actual, value);
        }
        if ("in".equals(cp)) {
            Collection<?> values = value instanceof Object[] ? Arrays.asList((Object[]) value) : (Collection<?>) value;
            return values.contains(actual);
        }
        throw new IllegalArgumentException("Unsupported compare type: " + cp);
    }
}
