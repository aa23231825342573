// Stand-in for the host form platform.
package kd.bos.form.plugin;

import java.util.EventObject;
import java.util.Map;

import kd.bos.form.IFormView;
import kd.bos.form.control.Control;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.events.SetFilterEvent;

public abstract class AbstractMobFormPlugin {

  private IFormView view;

  public IFormView getView() { return view; }

  public void setView(IFormView view) { this.view = view; }

  public Control getControl(String key) { return view.getControl(key); }

  public Map<String, String> getPageCache() { return view.getPageCache(); }

  public void addClickListeners(String... keys) {
    for (String key : keys) {
      getControl(key).addClickListener(this::click);
    }
  }

  /**
   * Nothing in this stub raises these hooks; the platform calls them on its events, while here
   * callers invoke them directly.
   */
  public void preOpenForm(PreOpenFormEventArgs e) {}

  public void registerListener(EventObject e) {}

  public void afterBindData(EventObject e) {}

  public void click(EventObject e) {}

  public void setFilter(SetFilterEvent e) {}

  public void afterDoOperation(AfterDoOperationEventArgs e) {}

  public void confirmCallBack(MessageBoxClosedEvent e) {}

  public void closedCallBack(ClosedCallBackEvent e) {}
}
