/*
 * Maps the supplier row states of an inquiry bill to the codes stored in supplierstatus.
 */
package kd.scm.scp.common.enums;

/**
 * @description 询价单供应商分录的供应商状态
 */
public enum SupplierStatusEnum {

  /** 待报价 */
  PENDING_QUOTE("A"),
  /** 不参与 */
  NOT_PARTICIPATE("B");

  private final String val;

  SupplierStatusEnum(String val) {
    this.val = val;
  }

  public String getVal() {
    return val;
  }
}
