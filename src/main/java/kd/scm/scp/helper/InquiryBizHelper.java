/*
 * Decides whether an inquiry bill may still be quoted and wraps the answer in a result map with an
 * optional message.
 */
package kd.scm.scp.helper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;

/**
 * @description 询价单业务校验
 */
public class InquiryBizHelper {

  /** A bill is open for quoting while its bizstatus is "A" and its enddate has not passed. */
  public static Map<String, Object> verifyQuote(DynamicObject inquiryBill) {
    Date endDate = inquiryBill.getDate("enddate");
    // A missing end date counts as open; an end date equal to now counts as passed, because after
    // is strict.
    boolean open = "A".equals(inquiryBill.getString("bizstatus"))
        && (endDate == null || endDate.after(new Date()));
    Map<String, Object> checkMap = new HashMap<>(2);
    // succed is stored as the String "true" or "false", not as a Boolean.
    checkMap.put("succed", String.valueOf(open));
    if (!open) {
      checkMap.put("message", ResManager.loadKDString("询价单已结束或已过截止时间，不能报价。",
          "InquiryBizHelper_0", "scm-scp-mobile", new Object[0]));
    }
    return checkMap;
  }
}
