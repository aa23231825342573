// Stand-in for the host form platform.
package kd.bos.bill;

import kd.bos.form.MobileFormShowParameter;

public class MobileBillShowParameter extends MobileFormShowParameter {

  private Object pkId;

  public Object getPkId() { return pkId; }

  public void setPkId(Object pkId) { this.pkId = pkId; }
}
