// Stand-in for the host form platform.
package kd.bos.list;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.form.control.Control;

public class BillList extends Control {

  private List<SelectedRow> selectedRows;

  public BillList(String key) { super(key); }

  public List<SelectedRow> getSelectedRows() { return selectedRows; }

  public void setSelectedRows(Object... pks) {
    selectedRows = Arrays.stream(pks).map(SelectedRow::new).collect(Collectors.toList());
  }

  public static class SelectedRow {

    private final Object primaryKeyValue;

    SelectedRow(Object primaryKeyValue) { this.primaryKeyValue = primaryKeyValue; }

    public Object getPrimaryKeyValue() { return primaryKeyValue; }
  }
}
