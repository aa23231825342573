/*
 * Tests the mobile inquiry plugins end to end on InquiryExample's seeded data. It reads what they
 * did from the FormView's recorded visibility, printed lines, shown form and confirm listener.
 * Each test gets a fresh view and list plugin and reseeds through start, which also resets the
 * current user to 1. Printed lines carry the prefix each FormView method adds, such as "error: "
 * or "tip: ", so the expected texts include it.
 */
package kd.scm.scp.formplugin.mobile.inquiry;

import static example.InquiryExample.listBills;
import static example.InquiryExample.open;
import static example.InquiryExample.operate;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

import example.InquiryExample;
import kd.bos.context.RequestContext;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowType;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.list.BillList;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.SaveServiceHelper;
import org.junit.Before;
import org.junit.Test;

public class ScpInquiryMobTest {

  /**
   * The verifyQuote message as showErrorNotification prints it.
   */
  private static final String CLOSED = "error: 询价单已结束或已过截止时间，不能报价。";
  /**
   * Holds a BillList keyed billlistap, so operate's cast succeeds.
   */
  private final FormView view = new FormView(new BillList("billlistap"));
  private final ScpInquiryMobList list = new ScpInquiryMobList();

  @Before
  public void start() {
    InquiryExample.start();
    list.setView(view);
  }

  @Test
  public void editOpensBillOfTheUsersSupplier() {
    assertFalse(open("scp_mobinquiry", 1L).isCancel());
  }

  @Test
  public void editRefusesWithTheFirstFailedCheck() {
    // Each case fails a different check: an empty form id, an empty pk, a bill with no org, a bill
    // without the user's supplier, and a user whose supplier is on the bill but who holds no
    // grant.
    assertEquals("移动表单标识参数不能为空，请检查。", open("", 1L).getCancelMessage());
    assertEquals("当前单据不存在或被删除，请检查。", open("scp_mobinquiry", "").getCancelMessage());
    // Bill 5 has no org and no supplier row; its message joins the entity number and the bill
    // number with a dash.
    SaveServiceHelper.save(InquiryExample.bill(5L, null, "0"));
    assertEquals("PC端单据“quo_inquiry-XJ-005”的主业务组织不能为空，请检查。",
        open("scp_mobinquiry", 5L).getCancelMessage());
    assertEquals("当前供应商不在单据的供应商分录中，无权查看。",
        open("scp_mobinquiry", 4L).getCancelMessage());
    // User 2 acts for supplier 12, which is on bill 4, but start grants rights only to user 1.
    RequestContext.get().setCurrUserId(2L);
    assertEquals("无“询价单”查询权限， 请联系管理员。", open("scp_mobinquiry", 4L).getCancelMessage());
  }

  @Test
  public void editFoldsTheDetailOnClicksOfDownAndUpOnly() {
    FormView page = InquiryExample.bindEditPage();
    // The expected text follows the iteration order that HashMap gives these three keys.
    assertEquals("{downflex=false, up=false, down=true}", page.visible.toString());
    page.getControl("down").click();
    assertEquals("{downflex=true, up=true, down=false}", page.visible.toString());
    // downflex has no effect on the fold, so the state stays as it was after the down click.
    page.getControl("downflex").click();
    assertEquals("{downflex=true, up=true, down=false}", page.visible.toString());
    page.getControl("up").click();
    assertEquals("{downflex=false, up=false, down=true}", page.visible.toString());
  }

  @Test
  public void listKeepsOnlyTheSuppliersToDoBills() {
    // Relies on loadSingle returning the stored bill, so the change reaches the later load; bill
    // 3's only row then fails the supplierprostatus "A" test, and bill 4 has no row of user 1's
    // supplier.
    BusinessDataServiceHelper.loadSingle(3L, "quo_inquiry").getDynamicObjectCollection("entryentity")
        .get(0).set("supplierprostatus", "B");
    assertEquals(asList("XJ-001", "XJ-002"), listBills(list));
  }

  @Test
  public void quoteOpensTheQuoteTool() {
    operate(list, "quote", 1L);
    FormShowParameter form = view.shownForm;
    assertEquals("scp_mobquotetool", form.getFormId());
    assertEquals(ShowType.Floating, form.getOpenStyle().getShowType());
    Map<String, Object> params = form.getCustomParams();
    assertEquals("XJ-001", ((Map<?, ?>) params.get("baseinfocustparams")).get("billno"));
    // The quoter list holds every supplier on bill 1, 11 and 12, not only the user's.
    assertEquals(asList(11L, 12L), params.get("quoterinfocustparams"));
    // Keyed by the material row id as a String, which is 10 for bill 1.
    assertEquals(Collections.singletonMap("10", true), params.get("custom_material_entry_enable"));
    assertEquals("quotetoolpagecbkey", form.getCloseCallBack().getActionId());
  }

  @Test
  public void quoteRefusesAClosedBillAndTipsALadderBill() {
    // An end date at the epoch is in the past, so verifyQuote fails and the quote is refused.
    BusinessDataServiceHelper.loadSingle(1L, "quo_inquiry").set("enddate", new Date(0));
    operate(list, "quote", 1L);
    operate(list, "quote", 3L);
    // Bill 3 is open but has openladder "1", so it gets a tip instead of the quote tool; no form
    // line was printed, so neither call opened a form.
    assertEquals(asList(CLOSED, "tip: 请在PC端操作和查看阶梯报价。"), view.printed);
  }

  @Test
  public void declineConfirmedWithYesLeavesTheToDoList() {
    operate(list, "unquote", 2L);
    String callBackId = view.confirm.getCallBackId();
    list.confirmCallBack(new MessageBoxClosedEvent(callBackId, MessageBoxResult.Yes));
    // Entry 0 is the confirm prompt; Yes then prints success and invokes refresh.
    assertEquals(asList("success: 操作执行成功。", "operation: refresh"), view.printed.subList(1, 3));
    // Bill 2's only row of supplier 11 is now NOT_PARTICIPATE, so the bill leaves the to-do list.
    assertEquals(asList("XJ-001", "XJ-003"), listBills(list));
  }

  @Test
  public void declineRefusedCancelledOrWithoutARowChangesNothing() {
    // With bizstatus "B", bill 1 fails verifyUnQuote, so only the error is printed and no confirm
    // follows.
    BusinessDataServiceHelper.loadSingle(1L, "quo_inquiry").set("bizstatus", "B");
    operate(list, "unquote", 1L);
    assertEquals(CLOSED, view.printed.get(0));
    operate(list, "unquote", 2L);
    // The literal stands for the callback id carried by the list's confirm; Cancel must leave bill
    // 2 untouched.
    list.confirmCallBack(new MessageBoxClosedEvent("confirmUnquote", MessageBoxResult.Cancel));
    operate(list, "unquote", 4L);
    // Yes on bill 4 reaches confirmUnquote, which finds no row of user 1's supplier and returns
    // false, so nothing is saved or printed.
    list.confirmCallBack(new MessageBoxClosedEvent("confirmUnquote", MessageBoxResult.Yes));
    // Three lines: the error for bill 1 and the confirm prompts for bills 2 and 4.
    assertEquals(3, view.printed.size());
    // Bill 1 is no longer open, so it drops out; bill 2 stays because its decline was cancelled.
    assertEquals(asList("XJ-002", "XJ-003"), listBills(list));
  }

  @Test
  public void listRefreshesWhenTheQuoteToolCloses() {
    // The quotetoolpagecbkey id alone triggers the refresh; no form has to be shown first.
    list.closedCallBack(new ClosedCallBackEvent("quotetoolpagecbkey"));
    assertEquals(asList("operation: refresh"), view.printed);
  }
}
