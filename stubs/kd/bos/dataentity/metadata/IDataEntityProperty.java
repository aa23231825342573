// Stand-in for the host form platform.
package kd.bos.dataentity.metadata;

public interface IDataEntityProperty {

  Object getValue(Object dataEntity);
}
