/*
 * Checks a function permission for the logged-in user, taken from the request context, so callers
 * pass only the org, app, entity and permission item.
 */
package kd.scm.scp.helper;

import kd.bos.context.RequestContext;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * @description 功能权限校验
 */
public class PermissionHelper {

  public static boolean checkPermission(Long orgId, String appId, String entityNumber,
      String permItemId) {
    return PermissionServiceHelper.checkPermission(RequestContext.get().getCurrUserId(), orgId,
        appId, entityNumber, permItemId);
  }
}
