// Stand-in for the host form platform.
package kd.bos.servicehelper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DispatchServiceHelper {

  private static final Map<String, Object> SERVICES = new HashMap<>();

  public static void register(String cloud, String app, String service, Object impl) {
    SERVICES.put(cloud + "/" + app + "/" + service, impl);
  }

  /**
   * Resolves only services registered here, unlike the platform, which dispatches to deployed
   * services.
   */
  public static Object invokeBizService(String cloud, String app, String service, String method,
      Object... params) {
    Object impl = SERVICES.get(cloud + "/" + app + "/" + service);
    if (impl == null) {
      throw new IllegalStateException("Service not registered: " + service);
    }
    for (Method candidate : impl.getClass().getMethods()) {
      if (candidate.getName().equals(method) && candidate.getParameterCount() == params.length) {
        try {
          return candidate.invoke(impl, params);
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    throw new IllegalStateException("No method " + method + " on service " + service);
  }
}
