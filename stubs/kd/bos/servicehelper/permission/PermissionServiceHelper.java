// Stand-in for the host form platform.
package kd.bos.servicehelper.permission;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PermissionServiceHelper {

  private static final Set<Object> GRANTS = new HashSet<>();

  public static void grant(long userId, long orgId, String appId, String entity,
      String permItemId) {
    GRANTS.add(Arrays.asList(userId, orgId, appId, entity, permItemId));
  }

  /**
   * Only grant calls count; the platform checks configured permissions.
   */
  public static boolean checkPermission(long userId, long orgId, String appId, String entity,
      String permItemId) {
    return GRANTS.contains(Arrays.asList(userId, orgId, appId, entity, permItemId));
  }
}
