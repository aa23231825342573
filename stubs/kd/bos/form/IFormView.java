// Stand-in for the host form platform.
package kd.bos.form;

import java.util.Map;

import kd.bos.form.control.Control;

public interface IFormView {

  Control getControl(String key);

  Map<String, String> getPageCache();

  void setVisible(Boolean visible, String... keys);

  void showForm(FormShowParameter parameter);

  void showTipNotification(String message);

  void showErrorNotification(String message);

  void showSuccessNotification(String message);

  void showConfirm(String message, MessageBoxOptions options, ConfirmCallBackListener listener);

  void invokeOperation(String operationKey);
}
