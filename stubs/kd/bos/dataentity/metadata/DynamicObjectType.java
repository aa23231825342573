// Stand-in for the host form platform.
package kd.bos.dataentity.metadata;

import java.util.Arrays;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;

public class DynamicObjectType {

  private final String name;
  private final LocaleString displayName;
  private final DataEntityPropertyCollection properties;

  public DynamicObjectType(String name, LocaleString displayName, String... properties) {
    this.name = name;
    this.displayName = displayName;
    this.properties = new DataEntityPropertyCollection(Arrays.asList(properties));
  }

  public String getName() { return name; }

  public LocaleString getDisplayName() { return displayName; }

  public DataEntityPropertyCollection getProperties() { return properties; }
}
