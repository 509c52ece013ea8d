/* 宿主平台替身（stand-in）：远程微服务调度。cloud/app/service 对应 stubs 中的替身类 stub.<cloud>.<app>.<service>，按方法名与参数个数调用。 */
package kd.bos.servicehelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DispatchServiceHelper {

    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();

    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName, Object... paras) {
        // The platform sends this call to a service in the named cloud and app. Here the ids name
        // a local class instead, which is built once and cached. The first public method that
        // matches both the name and the argument count then runs.
        String className = "stub." + cloudId + "." + appId + "." + serviceName;
        try {
            Object service = SERVICES.get(className);
            if (service == null) {
                service = Class.forName(className).getDeclaredConstructor().newInstance();
                SERVICES.put(className, service);
            }
            for (Method method : service.getClass().getMethods()) {
                if (method.getName().equals(methodName) && method.getParameterCount() == paras.length) {
                    return method.invoke(service, paras);
                }
            }
            throw new IllegalArgumentException("no such service method: " + className + "." + methodName);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("service not available: " + className, e);
        }
    }
}
