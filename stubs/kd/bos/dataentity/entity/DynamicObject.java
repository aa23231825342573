// Stand-in for the host form platform.
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.DynamicObjectType;

public class DynamicObject {

  private final DynamicObjectType type;
  private final Map<String, Object> values = new HashMap<>();

  public DynamicObject(DynamicObjectType type) { this.type = type; }

  public DynamicObjectType getDynamicObjectType() { return type; }

  public DynamicObjectType getDataEntityType() { return type; }

  public Object get(String name) { return values.get(name); }

  /**
   * In this stub set returns the object for chaining, whereas the platform's set returns nothing.
   */
  public DynamicObject set(String name, Object value) {
    values.put(name, value);
    return this;
  }

  public Object getPkValue() { return get("id"); }

  public String getString(String name) {
    Object value = get(name);
    return value == null ? "" : value.toString();
  }

  public long getLong(String name) {
    Object value = get(name);
    return value == null ? 0L : ((Number) value).longValue();
  }

  public boolean getBoolean(String name) { return Boolean.TRUE.equals(get(name)); }

  public Date getDate(String name) { return (Date) get(name); }

  public BigDecimal getBigDecimal(String name) { return (BigDecimal) get(name); }

  public DynamicObject getDynamicObject(String name) { return (DynamicObject) get(name); }

  public DynamicObjectCollection getDynamicObjectCollection(String name) {
    return (DynamicObjectCollection) values.computeIfAbsent(name,
        k -> new DynamicObjectCollection());
  }
}
