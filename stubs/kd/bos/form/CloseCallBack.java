// Stand-in for the host form platform.
package kd.bos.form;

public class CloseCallBack {

  private final String actionId;

  /**
   * The plugin is dropped here, whereas the platform keeps it to route closedCallBack.
   */
  public CloseCallBack(Object plugin, String actionId) { this.actionId = actionId; }

  public String getActionId() { return actionId; }
}
