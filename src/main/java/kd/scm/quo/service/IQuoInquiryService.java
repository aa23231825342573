/*
 * Service contract for inquiry bills: the to-do bill ids, the check before declining, and the
 * decline itself.
 */
package kd.scm.quo.service;

import java.util.Map;
import java.util.Set;

/**
 * @description 询价单服务（scm/quo/IQuoInquiryService）
 */
public interface IQuoInquiryService {

  Map<String, Set<Long>> getInquiryTodoInfos();

  Map<String, Object> verifyUnQuote(Object pk);

  boolean confirmUnquote(Object pk);
}
