// Stand-in for the host form platform.
package kd.bos.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.form.control.Control;

public class FormView implements IFormView {

  public final Map<String, Boolean> visible = new HashMap<>();
  public final List<String> printed = new ArrayList<>();
  public FormShowParameter shownForm;
  public ConfirmCallBackListener confirm;
  private final Map<String, Control> controls = new HashMap<>();
  private final Map<String, String> pageCache = new HashMap<>();

  public FormView(Control... controls) {
    for (Control control : controls) {
      this.controls.put(control.getKey(), control);
    }
  }

  public Control getControl(String key) { return controls.computeIfAbsent(key, Control::new); }

  public Map<String, String> getPageCache() { return pageCache; }

  public void setVisible(Boolean visible, String... keys) {
    for (String key : keys) {
      this.visible.put(key, visible);
    }
  }

  private void print(String line) {
    System.out.println(line);
    printed.add(line);
  }

  /**
   * Here showForm and showConfirm only record their argument and print a line, whereas the
   * platform's view opens the form or message box on the client.
   */
  public void showForm(FormShowParameter parameter) {
    shownForm = parameter;
    print("form " + parameter.getFormId() + " (" + parameter.getOpenStyle().getShowType() + "): "
        + parameter.getCustomParams());
  }

  public void showTipNotification(String message) { print("tip: " + message); }

  public void showErrorNotification(String message) { print("error: " + message); }

  public void showSuccessNotification(String message) { print("success: " + message); }

  public void showConfirm(String message, MessageBoxOptions options,
      ConfirmCallBackListener listener) {
    confirm = listener;
    print("confirm (" + options + "): " + message);
  }

  public void invokeOperation(String operationKey) { print("operation: " + operationKey); }
}
