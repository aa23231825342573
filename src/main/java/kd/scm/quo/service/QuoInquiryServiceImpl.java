/*
 * Implements the inquiry service over stored quo_inquiry bills, always for the logged-in user's
 * suppliers as SupplierDataPermHelper finds them. Declining takes two calls: verifyUnQuote checks
 * that the bill is still open, then confirmUnquote marks the user's rows NOT_PARTICIPATE and
 * saves. That drops the bill from getInquiryTodoInfos.
 */
package kd.scm.quo.service;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.SaveServiceHelper;
import kd.scm.common.util.SupplierDataPermHelper;
import kd.scm.scp.common.enums.SupplierStatusEnum;
import kd.scm.scp.helper.InquiryBizHelper;

public class QuoInquiryServiceImpl implements IQuoInquiryService {

  private static final String ENTITY = "quo_inquiry";

  /**
   * "ids1": the logged-in supplier's to-do bills, with bizstatus "A" and a row of that supplier
   * whose supplierstatus is PENDING_QUOTE and supplierprostatus "A".
   */
  @Override
  public Map<String, Set<Long>> getInquiryTodoInfos() {
    Set<Long> supplierIds = SupplierDataPermHelper.getCurrentSupplierIds();
    QFilter openFilter = new QFilter("bizstatus", "=", "A");
    // Only bizstatus goes into the query; the row test runs in memory on every open bill. One
    // matching row is enough: bill 1 counts for user 1 through supplier 11's row, whatever
    // supplier 12's row says.
    Set<Long> ids = Stream.of(BusinessDataServiceHelper.load(ENTITY, new QFilter[] {openFilter}))
        .filter(bill -> SupplierDataPermHelper.getSupplierEntries(bill, supplierIds).stream()
            .anyMatch(entry -> SupplierStatusEnum.PENDING_QUOTE.getVal()
                .equals(entry.getString("supplierstatus"))
                && "A".equals(entry.getString("supplierprostatus"))))
        .map(bill -> bill.getLong("id")).collect(Collectors.toSet());
    // The result is an immutable map with a single entry.
    return Collections.singletonMap("ids1", ids);
  }

  @Override
  public Map<String, Object> verifyUnQuote(Object pk) {
    // Declining follows the same rule as quoting, so a closed or expired bill cannot be declined
    // either; succed comes back as the String "true" or "false".
    return InquiryBizHelper.verifyQuote(BusinessDataServiceHelper.loadSingle(pk, ENTITY));
  }

  @Override
  public boolean confirmUnquote(Object pk) {
    DynamicObject bill = BusinessDataServiceHelper.loadSingle(pk, ENTITY);
    List<DynamicObject> entries = SupplierDataPermHelper.getSupplierEntries(bill,
        SupplierDataPermHelper.getCurrentSupplierIds());
    // Returns false when none of the user's suppliers has a row, for example user 1 on bill 4;
    // nothing is saved then.
    if (entries.isEmpty()) {
      return false;
    }
    // 记录供应商不参与
    entries.forEach(row -> row.set("supplierstatus", SupplierStatusEnum.NOT_PARTICIPATE.getVal()));
    // One save covers all the marked rows, because they are the bill's own objects.
    SaveServiceHelper.save(bill);
    return true;
  }
}
