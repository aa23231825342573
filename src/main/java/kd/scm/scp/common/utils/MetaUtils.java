/*
 * Derives a PC form's app id from its entity number.
 */
package kd.scm.scp.common.utils;

/**
 * @description 表单元数据工具
 */
public class MetaUtils {

  /** A PC form's app is its number's prefix: "quo_inquiry" is in app "quo". */
  public static String getPcAppId(String entityNumber) {
    // A number without an underscore makes indexOf return -1, and then substring throws.
    return entityNumber.substring(0, entityNumber.indexOf('_'));
  }
}
