// Stand-in for the host form platform.
package kd.bos.servicehelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

  /**
   * Records live only in this in-memory map, unlike the platform, which reads its database.
   */
  static final Map<String, Map<Object, DynamicObject>> STORE = new HashMap<>();

  public static DynamicObject loadSingle(Object pk, String entityName) {
    DynamicObject entity = STORE.getOrDefault(entityName, new HashMap<>()).get(pk);
    if (entity == null) {
      throw new IllegalArgumentException("No " + entityName + " record with pk " + pk);
    }
    return entity;
  }

  public static DynamicObject[] load(String entityName, QFilter[] filters) {
    return STORE.getOrDefault(entityName, new LinkedHashMap<>()).values().stream()
        .filter(entity -> Arrays.stream(filters).allMatch(filter -> filter.test(entity)))
        .toArray(DynamicObject[]::new);
  }
}
