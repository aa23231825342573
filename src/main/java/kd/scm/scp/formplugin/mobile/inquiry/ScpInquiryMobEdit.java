/*
 * Checks whether the current user may open an inquiry on the mobile bill form, and cancels the
 * open with a localized message if not. The checks run in order: the form id, then the primary
 * key, then the inquiry's main organization. After that comes view permission on the inquiry's PC
 * app for that organization, and last the supplier entry data permission. Once the form is shown,
 * the "up" and "down" clicks act as an expand/collapse toggle over the "up", "downflex" and "down"
 * controls.
 */
package kd.scm.scp.formplugin.mobile.inquiry;

import java.text.MessageFormat;
import java.util.EventObject;
import java.util.Map;

import kd.bos.bill.MobileBillShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.control.Control;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.plugin.AbstractMobFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.scm.common.util.SupplierDataPermHelper;
import kd.scm.scp.common.utils.MetaUtils;
import kd.scm.scp.helper.PermissionHelper;

/**
 * @description 询价单移动端编辑页
 */
public class ScpInquiryMobEdit extends AbstractMobFormPlugin {

  /**
   * Used only to log the map returned by the supplier entry data permission check.
   */
  private static final Log LOG = LogFactory.getLog(ScpInquiryMobEdit.class);

  @Override
  public void preOpenForm(PreOpenFormEventArgs e) {
    super.preOpenForm(e);
    // Runs after the base handler, so a cancel set in the link checks is what stops the form from
    // opening.
    preOpenFormByLink(e);
  }

  private void preOpenFormByLink(PreOpenFormEventArgs e) {
    FormShowParameter formShowParameter = e.getFormShowParameter();
    // Only a mobile bill show parameter carries a primary key, so any other show parameter opens
    // with no checks.
    if (!(formShowParameter instanceof MobileBillShowParameter)) {
      return;
    }
    MobileBillShowParameter mobFormShowParameter = (MobileBillShowParameter) formShowParameter;
    Object pkId = mobFormShowParameter.getPkId();
    String formKey = mobFormShowParameter.getFormId();
    // The form id is checked before the primary key, so when both are missing the user sees only
    // the form id message.
    if (StringUtils.isEmpty(formKey)) {
      e.setCancel(true);
      String errMsg = ResManager.loadKDString("移动表单标识参数不能为空，请检查。", "ScpInquiryMobEdit_3",
          "scm-scp-mobile", new Object[0]);
      e.setCancelMessage(errMsg);
      return;
    }
    // A key whose string form is empty counts as missing, the same as null.
    if (pkId == null || "".equals(pkId.toString())) {
      e.setCancel(true);
      String errMsg = ResManager.loadKDString("当前单据不存在或被删除，请检查。", "ScpInquiryMobEdit_2",
          "scm-scp-mobile", new Object[0]);
      e.setCancelMessage(errMsg);
      return;
    }
    // The record is always loaded as "quo_inquiry", whatever the form id is; the form id is only
    // tested for emptiness.
    DynamicObject pcEntityDy = BusinessDataServiceHelper.loadSingle(pkId, "quo_inquiry");
    // 获取单据主组织
    DynamicObject mainOrg = pcEntityDy.getDynamicObject("org");
    String billNo = pcEntityDy.getString("billno");
    // The message fills {0} with the entity key and {1} with the bill number, so bill "XJ-001"
    // reads as "quo_inquiry-XJ-001".
    if (mainOrg == null) {
      e.setCancel(true);
      String errMsg =
          MessageFormat.format(ResManager.loadKDString("PC端单据“{0}-{1}”的主业务组织不能为空，请检查。",
              "ScpInquiryMobEdit_0", "scm-scp-mobile", new Object[0]),
              "quo_inquiry", billNo);
      e.setCancelMessage(errMsg);
      return;
    }
    // 获取pc端appId
    String pcAppId = MetaUtils.getPcAppId("quo_inquiry");
    // 获取单据主组织ID
    Long orgId = mainOrg.getLong("id");
    // 校验查看权限
    boolean hasViewPerm =
        PermissionHelper.checkPermission(orgId, pcAppId, "quo_inquiry",
            "47150e89000000ac");
    // The supplier entry data check runs only after view permission passes; without permission the
    // user gets the permission message instead.
    if (hasViewPerm) {
      Map<String, Object> resultMap =
          SupplierDataPermHelper.verifySupplierEntryDataPerm("quo_inquiry", pkId);
      LOG.info(
          "The result of kd.scm.common.util.SupplierDataPermHelper.verifySupplierEntryDataPerm is:{}",
          resultMap);
      // The helper reports its outcome under the key "succed"; false cancels the open and shows
      // the helper's own message.
      Boolean isSucceed = (Boolean) resultMap.get("succed");
      if (!isSucceed) {
        Object message = resultMap.get("message");
        e.setCancel(true);
        e.setCancelMessage(message.toString());
      }
    } else {
      LocaleString displayName = pcEntityDy.getDataEntityType().getDisplayName();
      // With no display name the permission message is filled with an empty bill name.
      String billName = displayName == null ? "" : displayName.getLocaleValue();
      String errMsg = String.format(
          ResManager.loadKDString("无“%s”查询权限， 请联系管理员。", "ScpInquiryMobEdit_1",
              "scm-scp-mobile", new Object[0]),
          billName);
      e.setCancel(true);
      e.setCancelMessage(errMsg);
    }
  }

  @Override
  public void registerListener(EventObject e) {
    super.registerListener(e);
    // Both keys are handled in click; each one hides itself and shows the other.
    addClickListeners("up", "down");
  }

  @Override
  public void afterBindData(EventObject e) {
    super.afterBindData(e);
    IFormView view = this.getView();
    // The form starts collapsed: only "down" is visible, and "up" and "downflex" stay hidden until
    // "down" is clicked.
    view.setVisible(false, "up", "downflex");
    view.setVisible(true, "down");
  }

  @Override
  public void click(EventObject e) {
    super.click(e);
    // 按钮的事件监听
    IFormView view = this.getView();
    Control source = (Control) e.getSource();
    String opKey = source.getKey();
    switch (opKey) {
      case "up":
        upOp(view);
        break;
      case "down":
        downOp(view);
        break;
      default:
        break;
    }
  }

  private void downOp(IFormView view) {
    view.setVisible(false, "down");
    // Expands: "downflex" is shown together with "up", which collapses it again.
    view.setVisible(true, "up", "downflex");
  }

  private void upOp(IFormView view) {
    view.setVisible(false, "up", "downflex");
    view.setVisible(true, "down");
  }

}
