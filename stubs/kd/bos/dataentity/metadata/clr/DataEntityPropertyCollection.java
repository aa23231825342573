// Stand-in for the host form platform.
package kd.bos.dataentity.metadata.clr;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;

public class DataEntityPropertyCollection {

  private final List<String> names;

  public DataEntityPropertyCollection(List<String> names) { this.names = names; }

  public IDataEntityProperty get(String name) {
    return names.contains(name) ? entity -> ((DynamicObject) entity).get(name) : null;
  }
}
