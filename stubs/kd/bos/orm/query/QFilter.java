// Stand-in for the host form platform.
package kd.bos.orm.query;

import java.util.Collection;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

  private final String property;
  private final String compare;
  private final Object value;

  public QFilter(String property, String compare, Object value) {
    this.property = property;
    this.compare = compare;
    this.value = value;
  }

  public boolean test(DynamicObject entity) {
    Object actual = entity.get(property);
    // Every operator but "in" is tested as plain equality in this stub, unlike the real QFilter,
    // which also handles operators such as ">" and "like".
    return "in".equals(compare) ? ((Collection<?>) value).contains(actual)
        : Objects.equals(value, actual);
  }
}
