/*
 * Links the logged-in user to the suppliers he acts for, and to the rows of a bill that carry one
 * of them. verifySupplierEntryDataPerm chains both steps: it loads the bill, keeps the rows of the
 * user's suppliers, and succeeds only if any remain.
 */
package kd.scm.common.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * @description 供应商数据权限
 */
public class SupplierDataPermHelper {

  /** The bd_supplier records whose user is the logged-in user: the suppliers he acts for. */
  public static Set<Long> getCurrentSupplierIds() {
    // A user with no supplier record gets an empty set, and then no bill row matches.
    QFilter userFilter = new QFilter("user", "=", RequestContext.get().getCurrUserId());
    return Stream.of(BusinessDataServiceHelper.load("bd_supplier", new QFilter[] {userFilter}))
        .map(supplier -> supplier.getLong("id")).collect(Collectors.toSet());
  }

  /**
   * Returns the bill's own row objects, not copies, so setting a field on them changes the bill,
   * which confirmUnquote relies on; rows without a supplier are skipped, and an empty id set keeps
   * no row.
   */
  public static List<DynamicObject> getSupplierEntries(DynamicObject bill, Set<Long> supplierIds) {
    return bill.getDynamicObjectCollection("entryentity").stream().filter(entry -> {
      DynamicObject supplier = entry.getDynamicObject("supplier");
      return supplier != null && supplierIds.contains(supplier.getLong("id"));
    }).collect(Collectors.toList());
  }

  public static Map<String, Object> verifySupplierEntryDataPerm(String entityNumber, Object pk) {
    DynamicObject bill = BusinessDataServiceHelper.loadSingle(pk, entityNumber);
    boolean onBill = !getSupplierEntries(bill, getCurrentSupplierIds()).isEmpty();
    // succed holds a Boolean here, unlike InquiryBizHelper's String, so readers of the two maps
    // must test it differently; message is added only on failure.
    Map<String, Object> resultMap = new HashMap<>(2);
    resultMap.put("succed", onBill);
    if (!onBill) {
      resultMap.put("message", ResManager.loadKDString("当前供应商不在单据的供应商分录中，无权查看。",
          "SupplierDataPermHelper_0", "scm-scp-mobile", new Object[0]));
    }
    return resultMap;
  }
}
