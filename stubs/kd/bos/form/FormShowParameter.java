// Stand-in for the host form platform.
package kd.bos.form;

import java.util.HashMap;
import java.util.Map;

public class FormShowParameter {

  private String formId;
  private Map<String, Object> customParams = new HashMap<>();
  private CloseCallBack closeCallBack;
  private final OpenStyle openStyle = new OpenStyle();

  public String getFormId() { return formId; }

  public void setFormId(String formId) { this.formId = formId; }

  public Map<String, Object> getCustomParams() { return customParams; }

  public void setCustomParams(Map<String, Object> customParams) {
    this.customParams = customParams;
  }

  public CloseCallBack getCloseCallBack() { return closeCallBack; }

  public void setCloseCallBack(CloseCallBack closeCallBack) { this.closeCallBack = closeCallBack; }

  public OpenStyle getOpenStyle() { return openStyle; }
}
