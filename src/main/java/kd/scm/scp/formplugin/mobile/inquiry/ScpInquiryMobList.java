/*
 * Supplier-side mobile list of inquiries to take part in, narrowed to the ids the quo service
 * returns under "ids1". After a successful "quote" or "unquote" on the first selected row, the
 * full inquiry is loaded. Quoting opens the floating "scp_mobquotetool" form with the header,
 * supplier ids, material rows and per-row editability as custom parameters. Declining needs a
 * service check and then a confirm box; the inquiry id passes from doUnquote to confirmCallBack
 * through the page cache key "confirmUnquote". The list refreshes when the quote tool closes or
 * after a confirmed decline.
 */
package kd.scm.scp.formplugin.mobile.inquiry;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.IFormView;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.MobileFormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.BillList;
import kd.bos.list.plugin.AbstractMobListPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.scm.scp.common.enums.SupplierStatusEnum;
import kd.scm.scp.helper.InquiryBizHelper;
import kd.sdk.annotation.SdkDeprecated;

/**
 * 移动采购询价参与列表
 *
 */
@SdkDeprecated
public class ScpInquiryMobList extends AbstractMobListPlugin {

	@Override
	public void setFilter(SetFilterEvent e) {
		super.setFilter(e);
		List<QFilter> qFilters = e.getQFilters();
		// The service takes no arguments and returns sets keyed by name; only the "ids1" set is
		// used as the list's id filter.
		Map<String, Set> resultMap = (Map<String, Set>) DispatchServiceHelper
				.invokeBizService("scm", "quo",
						"IQuoInquiryService", "getInquiryTodoInfos", new Object[0]);
		Set<Long> toQuoInquiryIds = resultMap.get("ids1");
		QFilter idQFilter = new QFilter("id", "in", toQuoInquiryIds);
		// Added to the filters already in the event, so it narrows the list together with any
		// other conditions.
		qFilters.add(idQFilter);
	}


	private static Set<Long> getInqMyStatusIds(DynamicObjectCollection rows) {
		Set<Long> ids = new HashSet<>();
		if (rows == null || rows.size() == 0) {
			return ids;
		}
		Iterator<DynamicObject> iterator = rows.iterator();
		while (iterator.hasNext()) {
			DynamicObject row = iterator.next();
			// 询价单状态
			String bizStatus = row.getString("bizstatus");
			// 供应商流转状态
			String supplierProStatus = row.getString("supplierprostatus");
			// 供应商状态
			String supStatus = row.getString("supplierstatus");
			if (StringUtils.equals(bizStatus, "A")
					&& StringUtils.equals(supStatus, SupplierStatusEnum.PENDING_QUOTE.getVal())
					&& StringUtils.equals(supplierProStatus, "A")) {
				ids.add(row.getLong("id"));
			}
		}
		return ids;
	}


	@Override
	public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
		super.afterDoOperation(afterDoOperationEventArgs);
		IFormView view = this.getView();
		String operateKey = afterDoOperationEventArgs.getOperateKey();
		OperationResult opResult = afterDoOperationEventArgs.getOperationResult();
		// A missing or failed operation result leaves the view as it is.
		if (opResult != null && opResult.isSuccess()) {
			DynamicObject inquiryBill = null;
			// Only "quote" and "unquote" load a bill; any other operation leaves it null and
			// returns just below.
			if (this.isQueryInquiry(operateKey)) {
				BillList billList = (BillList) this.getControl("billlistap");
				// Only the first selected row is acted on, even when several are selected.
				Object id = billList.getSelectedRows().get(0).getPrimaryKeyValue();
				inquiryBill = BusinessDataServiceHelper.loadSingle(id, "quo_inquiry");
			}
			if (inquiryBill == null) {
				return;
			}
			switch (operateKey) {
			case "quote":
				// 报价前校验是否可报价
				Map<String, Object> checkMap = InquiryBizHelper.verifyQuote(inquiryBill);
				DataEntityPropertyCollection properties = inquiryBill.getDynamicObjectType().getProperties();
				// get returns null when the entity type has no "openladder" property, and the
				// ladder test is then skipped.
				IDataEntityProperty openladder = properties.get("openladder");
				if(openladder!=null) {
					Object value = openladder.getValue(inquiryBill);
					if("1".equals(value)) {
						this.getView().showTipNotification(ResManager.loadKDString("请在PC端操作和查看阶梯报价。", "ScpInquiryMobList_2", "scm-scp-mobile", new Object[0]));
						return;
					}
				}
				// The check result is compared as the strings "false" and "true"; any other value
				// shows nothing and opens nothing.
				if ("false".equals(checkMap.get("succed"))) {
					view.showErrorNotification(checkMap.get("message").toString());
					return;
				}
				if ("true".equals(checkMap.get("succed"))) {
					doQuote(inquiryBill);
				}
				break;
			case "unquote":
				doUnquote(inquiryBill);
				break;
			default:
				break;
			}
		}
	}

	private boolean isQueryInquiry(String operateKey) {
		return "quote".equals(operateKey) || "unquote".equals(operateKey);
	}

	private void doQuote(DynamicObject inquiryBill) {
		IFormView view = this.getView();
		MobileFormShowParameter showParameter = new MobileFormShowParameter();
		// 构造自定义参数
		Map<String, Object> customParams = new HashMap<>(16);
		Map<String, Object> baseInfo = getBaseInfo(inquiryBill);
		List<Long> quotersInfo = getQuotersInfo(inquiryBill);
		List<Map<String, Object>>  itemDetails = getMaterialEntriesInfo(inquiryBill);
		customParams.put("baseinfocustparams", baseInfo);
		customParams.put("quoterinfocustparams", quotersInfo);
		customParams.put("itemdetailscustparams", itemDetails);
		// Maps each material entry id to whether that row may be quoted in the current round; see
		// getMaterialEntriesEnable.
		customParams.put("custom_material_entry_enable", getMaterialEntriesEnable(inquiryBill));
		showParameter.setCustomParams(customParams);
		// The key "quotetoolpagecbkey" is matched in closedCallBack to refresh the list once the
		// quote tool closes.
		showParameter.setCloseCallBack(new CloseCallBack(this, "quotetoolpagecbkey"));
		showParameter.getOpenStyle().setShowType(ShowType.Floating);
		showParameter.setFormId("scp_mobquotetool");
		view.showForm(showParameter);
	}

	/**
	 * Reference fields are flattened to ids, with 0L when the reference is empty; dates and
	 * strings are passed as read and may be null.
	 */
	private static Map<String, Object> getBaseInfo(DynamicObject inquiryBill) {
		Map<String, Object> baseInfo = new HashMap<>(16);
		String quoteTitle = inquiryBill.getString("quotetitle");
		String billNo = inquiryBill.getString("billno");
		DynamicObject org = inquiryBill.getDynamicObject("org");
		Long orgId = org == null ? 0L : org.getLong("id");
		Date billDate = inquiryBill.getDate("billdate");
		Date endDate = inquiryBill.getDate("enddate");
		String openType = inquiryBill.getString("opentype");
		boolean isTotalInquiry = inquiryBill.getBoolean("totalinquiry");
		DynamicObject person = inquiryBill.getDynamicObject("person");
		Long personId = person == null ? 0L : person.getLong("id");
		DynamicObject curr = inquiryBill.getDynamicObject("curr");
		Long currId = curr == null ? 0L : curr.getLong("id");
		String supscope = inquiryBill.getString("supscope");
		String openladder = inquiryBill.getString("openladder");
		baseInfo.put("quotetitle", quoteTitle);
		baseInfo.put("billno", billNo);
		baseInfo.put("org", orgId);
		baseInfo.put("billdate", billDate);
		baseInfo.put("enddate", endDate);
		baseInfo.put("opentype", openType);
		baseInfo.put("totalinquiry", isTotalInquiry);
		baseInfo.put("person", personId);
		baseInfo.put("curr", currId);
		baseInfo.put("supscope", supscope);
		baseInfo.put("openladder", openladder);
		return baseInfo;
	}

	/**
	 * Collects supplier ids from "entryentity" in row order, skipping rows with no supplier; a
	 * supplier that appears twice is added twice.
	 */
	private static List<Long> getQuotersInfo(DynamicObject inquiryBill) {
		DynamicObjectCollection entryEntity = inquiryBill.getDynamicObjectCollection("entryentity");
		List<Long> quoters = new ArrayList<>(10);
		for (DynamicObject entry : entryEntity) {
			DynamicObject supplier = entry.getDynamicObject("supplier");
			if (supplier == null) {
				continue;
			}
			quoters.add(supplier.getLong("id"));
		}
		return quoters;
	}

	/**
	 * One map per material row. Material and unit become null when empty, while the basic unit
	 * becomes 0L.
	 */
	private List<Map<String, Object>> getMaterialEntriesInfo(DynamicObject inquiryBill) {
		DynamicObjectCollection materialEntry = inquiryBill.getDynamicObjectCollection("materialentry");
		List<Map<String, Object>> itemDetails = new ArrayList<>(10);
		for (DynamicObject materialInfo : materialEntry) {
			DynamicObject material = materialInfo.getDynamicObject("material");
			DynamicObject unit = materialInfo.getDynamicObject("unit");
			
			Map<String, Object> itemMap = new HashMap<>(16);
			Long entryId = materialInfo.getLong("id");
			String materialDesc = materialInfo.getString("materialdesc");
			String materialNameText = materialInfo.getString("materialnametext");
			// 基本单位
			DynamicObject baseUnit = materialInfo.getDynamicObject("basicunit");
			Long baseUnitId = baseUnit == null ? 0L : baseUnit.getLong("id");
			// 基本数量
			BigDecimal basicQty = materialInfo.getBigDecimal("basicqty");
			String goodsDesc = materialInfo.getString("goodsdesc");
			Date deliDate = materialInfo.getDate("entrydelidate");
			String deliAddr = materialInfo.getString("entrydeliaddr");
			itemMap.put("entryid", entryId);
			itemMap.put("material", material == null ? null : material.getLong("id"));
			itemMap.put("materialnametext", materialNameText);
			itemMap.put("materialdesc", materialDesc);
			itemMap.put("unit", unit == null ? null : unit.getLong("id"));
			itemMap.put("qty", materialInfo.getBigDecimal("qty"));
			itemMap.put("basicunit", baseUnitId);
			itemMap.put("basicqty", basicQty);
			itemMap.put("goodsdesc", goodsDesc);
			itemMap.put("entrydelidate", deliDate);
			itemMap.put("entrydeliaddr", deliAddr);
			itemDetails.add(itemMap);
		}
		return itemDetails;
	}
	
	private Map<String, Boolean> getMaterialEntriesEnable(DynamicObject inquiryBill) {
		DynamicObjectCollection materialEntries = inquiryBill.getDynamicObjectCollection("materialentry");
		String turns = inquiryBill.getString("turns");
		// Keyed by the entry id as a string, so the quote tool must look entries up by string id.
		Map<String, Boolean> entryEnableMap = new HashMap<>(materialEntries.size());
		materialEntries.forEach(entry -> {
			// A row is enabled when its "newestturns" is "" or equals the bill's "turns". Example:
			// turns "2" with newestturns "2" gives true, "1" gives false, and "" gives true.
			entryEnableMap.put(entry.getString("id"), Objects.equals(entry.getString("newestturns"), "") || turns.equals(entry.getString("newestturns")));
		});
		return entryEnableMap;
	}

	private void doUnquote(DynamicObject inquiryBill) {
		IFormView view = this.getView();
		Object pkValue = inquiryBill.getPkValue();
		@SuppressWarnings("unchecked")
		Map<String, Object> checkMap = (Map<String, Object>) DispatchServiceHelper.invokeBizService("scm",
				"quo", "IQuoInquiryService", "verifyUnQuote", new Object[] { pkValue });
		if ("false".equals(checkMap.get("succed"))) {
			view.showErrorNotification(checkMap.get("message").toString());
			return;
		}
		if ("true".equals(checkMap.get("succed"))) {
			// The confirm callback receives only its callback id, so the primary key is kept in
			// the page cache under that same id until the user answers.
			getPageCache().put("confirmUnquote", String.valueOf(pkValue));
			view.showConfirm(ResManager.loadKDString("此操作代表不参与项目，如已有报价将作废，请谨慎处理。", "ScpInquiryMobList_0",
          "scm-scp-mobile", new Object[0]), MessageBoxOptions.OKCancel, new ConfirmCallBackListener("confirmUnquote"));
		}
	}

	@Override
	public void confirmCallBack(MessageBoxClosedEvent messageBoxClosedEvent) {
		super.confirmCallBack(messageBoxClosedEvent);
		String callBackId = messageBoxClosedEvent.getCallBackId();
		if ("confirmUnquote".equals(callBackId)) {
			// The decline proceeds only when the result equals MessageBoxResult.Yes; any other
			// answer leaves the inquiry unchanged.
			if (messageBoxClosedEvent.getResult().compareTo(MessageBoxResult.Yes) == 0) {
				// The cached string is parsed back to a Long, so this path expects a numeric
				// primary key.
				Long pkValue = Long.valueOf(getPageCache().get("confirmUnquote"));
				confirmUnquote(pkValue);
			}
		}
	}

	private void confirmUnquote(Long pkValue) {
		IFormView view = this.getView();
		boolean isConfirm = (Boolean) DispatchServiceHelper.invokeBizService("scm", "quo",
				"IQuoInquiryService", "confirmUnquote", new Object[] { pkValue });
		// A false result from the service returns quietly, with no message and no refresh.
		if (!isConfirm) {
			return;
		}
		view.showSuccessNotification(ResManager.loadKDString("操作执行成功。", "ScpInquiryMobList_1", "scm-scp-mobile", new Object[0]));
		view.invokeOperation("refresh");
	}

	@Override
	public void closedCallBack(ClosedCallBackEvent e) {
		super.closedCallBack(e);
		String actionId = e.getActionId();
		switch (actionId) {
		// Only the quote tool's close callback triggers a refresh; other action ids are ignored.
		case "quotetoolpagecbkey":
			this.getView().invokeOperation("refresh");
			break;
		default:
			break;
		}
	}
}
