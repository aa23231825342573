// Stand-in for the host form platform.
package kd.bos.servicehelper;

import java.util.LinkedHashMap;

import kd.bos.dataentity.entity.DynamicObject;

public class SaveServiceHelper {

  /**
   * Stores entities in memory, not a database.
   */
  public static void save(DynamicObject... entities) {
    for (DynamicObject entity : entities) {
      BusinessDataServiceHelper.STORE
          .computeIfAbsent(entity.getDynamicObjectType().getName(), k -> new LinkedHashMap<>())
          .put(entity.getPkValue(), entity);
    }
  }
}
