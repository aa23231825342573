/*
 * Seeds two suppliers and four inquiry bills, then drives the mobile edit and list plugins through
 * their events as the platform would, printing each outcome. start must run first: it saves the
 * records, grants user 1 rights on org 100, registers the inquiry service and makes user 1
 * current. open, listBills, operate and bindEditPage each build the event one plugin hook needs,
 * call that hook, and return what the caller checks; the test class reuses them. main keeps its
 * steps in order because later steps read the confirm listener and shown form that earlier steps
 * left on the list view.
 */
package example;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventObject;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.bill.MobileBillShowParameter;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.DynamicObjectType;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.FormView;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.BillList;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.SaveServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.scm.quo.service.QuoInquiryServiceImpl;
import kd.scm.scp.common.enums.SupplierStatusEnum;
import kd.scm.scp.formplugin.mobile.inquiry.ScpInquiryMobEdit;
import kd.scm.scp.formplugin.mobile.inquiry.ScpInquiryMobList;

/** Does the host's part, then runs each job of the two plugins once. */
public class InquiryExample {

  /**
   * Only the five names listed here resolve through getProperties; the display name 询价单 is the one
   * the test's permission refusal quotes.
   */
  public static final DynamicObjectType INQUIRY = new DynamicObjectType("quo_inquiry",
      new LocaleString("询价单"), "billno", "org", "bizstatus", "enddate", "openladder");
  /**
   * Shared type with no listed properties and no display name, used for the org, the supplier rows
   * and the material rows alike.
   */
  public static final DynamicObjectType ROW = new DynamicObjectType("row", null);
  /**
   * Org 100 is the org the grant in start covers, so bills built with it pass the permission check
   * for user 1.
   */
  public static final DynamicObject ORG = new DynamicObject(ROW).set("id", 100L);

  /** Stores suppliers 11 (of user 1) and 12 (of user 2) and bills 1 to 4 anew. */
  public static void start() {
    DynamicObjectType supplierType = new DynamicObjectType("bd_supplier", null);
    // Supplier 11 belongs to user 1 and supplier 12 to user 2; getCurrentSupplierIds matches on
    // the user field, so the current user decides which rows count as his.
    DynamicObject mine = new DynamicObject(supplierType).set("id", 11L).set("user", 1L);
    DynamicObject other = new DynamicObject(supplierType).set("id", 12L).set("user", 2L);
    // Bill 1 lists both suppliers, bills 2 and 3 list only supplier 11, bill 3 has openladder "1",
    // and bill 4 lists only supplier 12, so user 1 has bills 1 to 3 to do and no row on bill 4.
    SaveServiceHelper.save(mine, other, bill(1L, ORG, "0", mine, other), bill(2L, ORG, "0", mine),
        bill(3L, ORG, "1", mine), bill(4L, ORG, "0", other));
    // Only user 1 is granted, so the test switches to user 2 to get the permission refusal.
    PermissionServiceHelper.grant(1L, 100L, "quo", "quo_inquiry", "47150e89000000ac");
    // Binds the implementation to cloud scm, app quo and the name given in IQuoInquiryService's
    // description, so calls dispatched there reach it.
    DispatchServiceHelper.register("scm", "quo", "IQuoInquiryService", new QuoInquiryServiceImpl());
    // Each call resets the current user to 1, undoing a test's switch to user 2, because the
    // context keeps the user between calls.
    RequestContext.get().setCurrUserId(1L);
  }

  /** An open bill, due tomorrow, to be quoted by the suppliers, with one material row. */
  public static DynamicObject bill(long id, DynamicObject org, String openLadder,
      DynamicObject... suppliers) {
    // The bill number is XJ-00 plus the id, so id 1 gives XJ-001; the end date lies 86,400,000 ms
    // (one day) ahead, so verifyQuote finds the bill open.
    DynamicObject bill = new DynamicObject(INQUIRY).set("id", id).set("billno", "XJ-00" + id)
        .set("org", org).set("bizstatus", "A").set("openladder", openLadder)
        .set("enddate", new Date(System.currentTimeMillis() + 86400000L));
    // Each supplier gets one row with supplierprostatus "A" and PENDING_QUOTE, the two values
    // getInquiryTodoInfos requires; with no suppliers the loop adds nothing, as for bill 5 in the
    // test.
    for (DynamicObject supplier : suppliers) {
      bill.getDynamicObjectCollection("entryentity").add(new DynamicObject(ROW)
          .set("supplier", supplier).set("supplierprostatus", "A")
          .set("supplierstatus", SupplierStatusEnum.PENDING_QUOTE.getVal()));
    }
    // The material row's id is ten times the bill id, so bill 1's row is 10, the key the test
    // expects in custom_material_entry_enable.
    bill.getDynamicObjectCollection("materialentry")
        .add(new DynamicObject(ROW).set("id", id * 10).set("qty", BigDecimal.TEN));
    return bill;
  }

  /**
   * A fresh edit plugin with no view runs preOpenForm, so only the show parameter reaches it; the
   * caller reads isCancel and getCancelMessage off the returned event.
   */
  public static PreOpenFormEventArgs open(String formId, Object pk) {
    MobileBillShowParameter parameter = new MobileBillShowParameter();
    parameter.setFormId(formId);
    parameter.setPkId(pk);
    PreOpenFormEventArgs e = new PreOpenFormEventArgs(parameter);
    new ScpInquiryMobEdit().preOpenForm(e);
    return e;
  }

  public static List<String> listBills(ScpInquiryMobList list) {
    // The list plugin adds its filters to this empty list; they go unchanged to load, and the bill
    // numbers come back in load order.
    SetFilterEvent e = new SetFilterEvent(new ArrayList<>());
    list.setFilter(e);
    QFilter[] filters = e.getQFilters().toArray(new QFilter[0]);
    return Stream.of(BusinessDataServiceHelper.load("quo_inquiry", filters))
        .map(bill -> bill.getString("billno")).collect(Collectors.toList());
  }

  /**
   * Selects the row with pk on billlistap, then reports the operation as done with a successful
   * result. The cast needs the view to hold a BillList under that key, because FormView.getControl
   * otherwise makes a plain Control and the cast fails.
   */
  public static void operate(ScpInquiryMobList list, String operateKey, Object pk) {
    ((BillList) list.getControl("billlistap")).setSelectedRows(pk);
    list.afterDoOperation(new AfterDoOperationEventArgs(operateKey, new OperationResult(true)));
  }

  /**
   * Listeners are registered before afterBindData; FormView.getControl creates controls on first
   * use, so the down and up controls that main clicks later are the ones carrying the listeners.
   */
  public static FormView bindEditPage() {
    FormView page = new FormView();
    ScpInquiryMobEdit edit = new ScpInquiryMobEdit();
    edit.setView(page);
    edit.registerListener(new EventObject(page));
    edit.afterBindData(new EventObject(page));
    return page;
  }

  public static void main(String[] args) {
    start();
    // Bill 1 carries supplier 11, which is user 1's; bill 4 carries only supplier 12, and the test
    // expects it to be refused.
    for (long pk : new long[] {1L, 4L}) {
      PreOpenFormEventArgs e = open("scp_mobinquiry", pk);
      System.out.println("1. open bill " + pk + ": "
          + (e.isCancel() ? "refused: " + e.getCancelMessage() : "opened"));
    }
    FormView page = bindEditPage();
    System.out.println("2. fold after binding: " + page.visible);
    // Clicking down and then up should swap which fold controls are visible and then swap them
    // back, as the test expects.
    for (String key : new String[] {"down", "up"}) {
      page.getControl(key).click();
      System.out.println("2. fold after a click on " + key + ": " + page.visible);
    }
    // The list view must hold a BillList keyed billlistap for operate's cast.
    FormView listView = new FormView(new BillList("billlistap"));
    ScpInquiryMobList list = new ScpInquiryMobList();
    list.setView(listView);
    System.out.println("3. to-do list: " + listBills(list));
    System.out.println("4. quote XJ-001:");
    operate(list, "quote", 1L);
    System.out.println("5. decline XJ-002, answered Yes:");
    operate(list, "unquote", 2L);
    // The unquote step leaves its confirm listener on the view; answering Yes with its id runs the
    // decline for bill 2.
    String callBackId = listView.confirm.getCallBackId();
    list.confirmCallBack(new MessageBoxClosedEvent(callBackId, MessageBoxResult.Yes));
    System.out.println("5. to-do list: " + listBills(list));
    System.out.println("6. quote tool closed:");
    // shownForm still holds the quote tool from step 4; without that step it is null and this line
    // throws. Passing back its close action id mimics the tool closing.
    String actionId = listView.shownForm.getCloseCallBack().getActionId();
    list.closedCallBack(new ClosedCallBackEvent(actionId));
  }
}
