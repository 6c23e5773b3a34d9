// Stand-in for the host platform: stored objects live in memory by entity name.
package kd.bos.servicehelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    private static final Map<String, DynamicObject[]> STORED = new HashMap<>();

    /** Replaces the stored objects of the entity. */
    public static void store(String entityName, DynamicObject... objects) {
        STORED.put(entityName, objects);
    }

    /**
     * selectProperties is ignored: all properties come back, unlike the platform, which loads only
     * those listed.
     */
    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        return Arrays.stream(STORED.getOrDefault(entityName, new DynamicObject[0]))
                .filter(object -> Arrays.stream(filters).allMatch(filter -> filter.test(object)))
                .toArray(DynamicObject[]::new);
    }

    public static DynamicObject loadSingle(String entityName, String selectProperties, QFilter[] filters) {
        DynamicObject[] objects = load(entityName, selectProperties, filters);
        return objects.length == 0 ? null : objects[0];
    }
}
