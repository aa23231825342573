// Stand-in for the host form platform.
package kd.bos.form.events;

public class ClosedCallBackEvent {

  private final String actionId;

  public ClosedCallBackEvent(String actionId) { this.actionId = actionId; }

  public String getActionId() { return actionId; }
}
